/*
 * Single featured product style for the slots below home blocks one to three.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum FeaturedProductStyle {
    FEATURED_PRODUCT_7
}
