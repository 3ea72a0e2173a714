/*
 * Two product page names; ProductPageSettings stores its layout as ProductPageStyle instead.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum ProductPageType {
    PRODUCT_PAGE_9,
    PRODUCT_PAGE_18
}
