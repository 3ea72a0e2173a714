/*
 * Maps WishlistPage constants by ordinal to case numbers 1 to 6 in the order written, so
 * WISHLISTPAGE_8 gets 2, ahead of WISHLISTPAGE_2 with 3. Constants not listed keep 0. Each entry
 * is set inside its own try, so a constant that cannot be resolved at run time leaves its slot at
 * 0 without stopping class initialisation.
 */
package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.startup.WishlistPage;

public abstract class WishlistPageSwitchMap {
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage = new int[WishlistPage.values().length];

    static {
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage[WishlistPage.WISHLISTPAGE_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage[WishlistPage.WISHLISTPAGE_8.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage[WishlistPage.WISHLISTPAGE_2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage[WishlistPage.WISHLISTPAGE_3_DEMO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage[WishlistPage.WISHLISTPAGE_6.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$WishlistPage[WishlistPage.WISHLISTPAGE_7_DEV.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
