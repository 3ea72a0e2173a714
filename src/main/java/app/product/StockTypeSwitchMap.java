package app.product;

import nl.galnolix.galnolix.app.model.gson.startup.ProductStockType;

// Case indices for switch statements over ProductStockType
public abstract class StockTypeSwitchMap {
	public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType = new int[ProductStockType.values().length];

	static {
		try {
			// Each slot is guarded so that a missing ProductStockType constant leaves its entry at 0.
			// Unlisted constants also stay 0, which matches no case.
			$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[ProductStockType.PRODUCT_STOCK_2.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[ProductStockType.PRODUCT_STOCK_3.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ProductStockType[ProductStockType.PRODUCT_STOCK_5.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
