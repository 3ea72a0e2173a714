/*
 * A switch map that turns a ProductStockType into a stable case number. Indexed by ordinal, it
 * gives 1, 2 and 3 for three constants and 0 for all others.
 */
package app.product;

import nl.galnolix.galnolix.app.model.gson.startup.ProductStockType;

public abstract class StockTypeMapping {
  /**
   * Each assignment catches NoSuchFieldError, so a constant that is absent at runtime leaves its
   * slot at 0 instead of failing class initialization.
   */
  public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType = new int[ProductStockType.values().length];

  static {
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
