/*
 * Same two constant names as PlatformType, so sameName converts between them.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum ShopPlatform {
    LIGHTSPEED,
    SHOPIFY
}
