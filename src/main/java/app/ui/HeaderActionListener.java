package app.ui;

/**
 * The favourite request of a product page header, as ActionRequest, under the name this page
 * uses.
 */
public final class HeaderActionListener extends ActionRequest {

    public HeaderActionListener(Object target, int type) {
        super(target, type);
    }
}
