/*
 * Five stock-status constants that carry no fields or methods.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum StockStatus {
    PRODUCT_STOCK_1,
    PRODUCT_STOCK_2,
    PRODUCT_STOCK_3,
    PRODUCT_STOCK_4,
    PRODUCT_STOCK_5
}
