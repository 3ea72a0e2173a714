/*
 * Holds a lookup array indexed by ProductStockType ordinal, sized from values(). PRODUCT_STOCK_2
 * maps to 1, PRODUCT_STOCK_3 to 2 and PRODUCT_STOCK_5 to 3, and every other constant keeps the
 * default 0.
 */
package app.product;

public abstract class ProductStockSwitchMap {
    // Maps the stock type constants to switch case indices
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType = new int[nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.values().length];

    static {
        // Each lookup has its own try, so a constant missing from the loaded enum leaves its slot
        // at 0 while the others are still filled.
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.PRODUCT_STOCK_2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.PRODUCT_STOCK_3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.PRODUCT_STOCK_5.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
