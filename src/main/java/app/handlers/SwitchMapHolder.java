/*
 * Two int tables indexed by enum ordinal map ProductListType constants to case numbers 1 to 4 and
 * DisplayMode positions to 1 and 2, and every other slot stays 0. Each store is wrapped in a catch
 * of NoSuchFieldError, so a missing enum constant leaves its slot 0 instead of failing class
 * initialization.
 */
package app.handlers;

import fragments.DisplayMode;

import nl.galnolix.galnolix.app.model.ProductListType;

// Ordinal lookup tables for switches over ProductListType and DisplayMode.
public abstract class SwitchMapHolder {
    /**
     * Sized from values() so each constant has a slot; for example, the slot at CATEGORY.ordinal()
     * holds 1 and the one at SEARCH_BRAND.ordinal() holds 4.
     */
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$ProductListType = new int[ProductListType.values().length];
    public static final int[] $SwitchMap$fragments$DisplayMode;

    static {
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ProductListType[ProductListType.CATEGORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ProductListType[ProductListType.REGULAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ProductListType[ProductListType.SEARCH_CATEGORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ProductListType[ProductListType.SEARCH_BRAND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // DisplayMode slots are set by raw index, so ordinal 0 maps to 1 and ordinal 1 maps to 2,
        // which needs at least two constants.
        $SwitchMap$fragments$DisplayMode = new int[DisplayMode.values().length];
        try {
            $SwitchMap$fragments$DisplayMode[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fragments$DisplayMode[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
