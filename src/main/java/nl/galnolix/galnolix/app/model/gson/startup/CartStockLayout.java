/*
 * Five numbered stock layouts that CartPageSettings' stockLayout field can select.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum CartStockLayout {
    CART_STOCK_1,
    CART_STOCK_2,
    CART_STOCK_3,
    CART_STOCK_4,
    CART_STOCK_5
}
