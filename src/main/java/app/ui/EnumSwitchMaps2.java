/*
 * Lookup tables that map the ordinals of UpdatePolicy and ImageScaleType to fixed case numbers:
 * WARN 1, BLOCK 2, NONE 3, FIT_CENTER 1 and CENTER_CROP 2. Switch code can therefore branch on
 * these numbers instead of on ordinals. Each entry is set in its own try block that swallows
 * NoSuchFieldError, so a constant missing at run time leaves its slot at 0 while the other entries
 * are still filled.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.ImageScaleType;
import nl.galnolix.galnolix.app.model.gson.startup.UpdatePolicy;

public abstract class EnumSwitchMaps2 {
	/**
	 * The table has one slot per enum constant and is indexed by ordinal; any slot not set reads
	 * 0.
	 */
	public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$UpdatePolicy = new int[UpdatePolicy
			.values().length];
	public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ImageScaleType;

	static {
		try {
			EnumSwitchMaps2.$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$UpdatePolicy[UpdatePolicy.WARN
					.ordinal()] = 1;
		} catch (final NoSuchFieldError noSuchFieldError) {
		}
		try {
			EnumSwitchMaps2.$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$UpdatePolicy[UpdatePolicy.BLOCK
					.ordinal()] = 2;
		} catch (final NoSuchFieldError noSuchFieldError2) {
		}
		try {
			EnumSwitchMaps2.$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$UpdatePolicy[UpdatePolicy.NONE
					.ordinal()] = 3;
		} catch (final NoSuchFieldError noSuchFieldError3) {
		}
		$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ImageScaleType = new int[ImageScaleType.values().length];
		try {
			EnumSwitchMaps2.$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ImageScaleType[ImageScaleType.FIT_CENTER
					.ordinal()] = 1;
		} catch (final NoSuchFieldError noSuchFieldError4) {
		}
		try {
			EnumSwitchMaps2.$SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ImageScaleType[ImageScaleType.CENTER_CROP
					.ordinal()] = 2;
		} catch (final NoSuchFieldError noSuchFieldError5) {
		}
	}
}
