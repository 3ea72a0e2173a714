package actions;

import app.ui.ActionRequest;

/** A product page's request to toggle its product in the wishlist, as ActionRequest. */
public class FragmentAction extends ActionRequest {

    public FragmentAction(Object target, int type) {
        super(target, type);
    }
}
