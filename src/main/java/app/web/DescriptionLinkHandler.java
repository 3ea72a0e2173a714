package app.web;

import app.product.ProductPageFragment4;
import widgets.LinkClickHandler;

/**
 * The description link handler of a product page, as LinkClickHandler, under the name this page
 * uses.
 */
public final class DescriptionLinkHandler extends LinkClickHandler {

    public DescriptionLinkHandler(ProductPageFragment4 page, int kind) {
        super(page, kind);
    }
}
