/*
 * Maps each StockType constant's ordinal to a small case number for switch statements over stock
 * types: three constants get 1, 2 and 3, and every other ordinal stays 0.
 */
package app.product;

import nl.galnolix.galnolix.app.model.gson.startup.StockType;

// Case indices for switch statements over StockType
public abstract class StockTypeSwitchMap {
	/**
	 * The array is sized to all StockType constants, so any ordinal can be looked up. Unlisted
	 * constants read 0, which matches no numbered case.
	 */
	public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$StockType = new int[StockType.values().length];

	static {
		// Catching NoSuchFieldError means that a constant missing at run time leaves its slot at
		// 0, instead of making this class fail to initialise.
		try {
			$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$StockType[StockType.PRODUCT_STOCK_2.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$StockType[StockType.PRODUCT_STOCK_3.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$StockType[StockType.PRODUCT_STOCK_5.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
