/*
 * The same six constants as WishlistPage, declared in the same order.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum WishlistPageLayout {
    WISHLISTPAGE_1,
    WISHLISTPAGE_2,
    WISHLISTPAGE_3_DEMO,
    WISHLISTPAGE_6,
    WISHLISTPAGE_7_DEV,
    WISHLISTPAGE_8
}
