package nl.galnolix.galnolix.app.model.gson.startup;

public enum ProductPageStyle {
    PRODUCT_PAGE_8,
    PRODUCT_PAGE_9,
    PRODUCT_PAGE_17,
    PRODUCT_PAGE_18
}
