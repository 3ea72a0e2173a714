/*
 * The type GeneralSettings uses for its phone number format, with two constants.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum LoyaltyType {
    DEFAULT,
    LIGHTSPEED_LOYALTY
}
