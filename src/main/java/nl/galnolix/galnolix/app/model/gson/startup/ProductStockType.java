package nl.galnolix.galnolix.app.model.gson.startup;

/** productPage.stockLayout (StockStatus) as the product pages' stock label switches read it: every served value. */
public enum ProductStockType {
    PRODUCT_STOCK_1,
    PRODUCT_STOCK_2,
    PRODUCT_STOCK_3,
    PRODUCT_STOCK_4,
    PRODUCT_STOCK_5
}
