/*
 * Holds a lookup table indexed by ProductStockType ordinal and sized to the enum's constant count
 * at run time. In it PRODUCT_STOCK_2, PRODUCT_STOCK_3 and PRODUCT_STOCK_5 map to 1, 2 and 3, and
 * every other constant stays 0.
 */
package app.product;

import nl.galnolix.galnolix.app.model.gson.startup.ProductStockType;

// Maps stock type constants to switch case indices
public abstract class StockStatusMap {
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType = new int[ProductStockType.values().length];

    static {
        // Each entry has its own try so that a constant absent at run time raises a
        // NoSuchFieldError that is swallowed, leaving that slot 0 while the others are still
        // filled.
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[ProductStockType.PRODUCT_STOCK_2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[ProductStockType.PRODUCT_STOCK_3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[ProductStockType.PRODUCT_STOCK_5.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
