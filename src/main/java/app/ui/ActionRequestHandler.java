package app.ui;

/**
 * The favourite request of a product page header, as ActionRequest, under the name this page
 * uses.
 */
public final class ActionRequestHandler extends ActionRequest {

    public ActionRequestHandler(Object target, int type) {
        super(target, type);
    }
}
