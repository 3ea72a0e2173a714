/*
 * Gives switch statements over ShopPlatform a fixed case number for each constant: LIGHTSPEED maps
 * to 1, SHOPIFY to 2, and every other ordinal keeps the array default of 0.
 */
package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.startup.ShopPlatform;

// Maps platform ordinals to the case numbers used by switch statements over ShopPlatform.
public abstract class PlatformSwitchMap {
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ShopPlatform = new int[ShopPlatform.values().length];

    static {
        // Catching NoSuchFieldError means a constant absent from the runtime enum leaves its slot
        // at 0 instead of stopping class initialisation.
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ShopPlatform[ShopPlatform.LIGHTSPEED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$ShopPlatform[ShopPlatform.SHOPIFY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
