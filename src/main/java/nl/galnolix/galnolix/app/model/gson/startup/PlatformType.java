/*
 * The shop platform that GeneralSettings holds as its shop type, one of two constants.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum PlatformType {
    LIGHTSPEED,
    SHOPIFY
}
