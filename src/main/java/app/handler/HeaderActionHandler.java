package app.handler;

import app.header.HeaderClickListener;

/**
 * The page header block listener of a product page, as HeaderClickListener, under the name this
 * page uses.
 */
public final class HeaderActionHandler extends HeaderClickListener {

    public HeaderActionHandler(Object target, int kind) {
        super(target, kind);
    }
}
