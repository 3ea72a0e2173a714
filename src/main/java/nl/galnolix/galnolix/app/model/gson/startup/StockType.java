/*
 * Three stock-type constants, whose names also appear in StockStatus.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum StockType {
    PRODUCT_STOCK_2,
    PRODUCT_STOCK_3,
    PRODUCT_STOCK_5
}
