package app.analytics;

import android.view.ViewGroup;

import app.ui.ActionRequest;
import nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle;

/**
 * What a screen hands to its PageHeader: where it goes, its style, counts and callbacks.
 */
public final class HeaderConfig {

    /** The view the header is added to. */
    public ViewGroup container;

    /** The shop's top bar style for this screen. */
    public TopBarStyle navigationStyle;

    /** The kind of screen: 6 a product page, 1 a top-level screen. */
    public int type;

    /** The cart count. */
    public int cartCount;

    /** The wishlist count. */
    public int wishlistCount;

    /** The screen, told of the header's buttons. */
    public ProductFavoritesListener listener;

    /** Shares the page; without it the header has no share button. */
    public RefreshCallback shareCallback;

    /** The product to toggle in the wishlist; without it the header has no favourite button. */
    public ActionRequest favoriteRequest;

    public ViewGroup getContainer() {
        return container;
    }

    public TopBarStyle getNavigationStyle() {
        return navigationStyle;
    }

    public int getType() {
        return type;
    }

    public int getCartCount() {
        return cartCount;
    }

    public int getWishlistCount() {
        return wishlistCount;
    }

    public ProductFavoritesListener getListener() {
        return listener;
    }

    public RefreshCallback getShareCallback() {
        return shareCallback;
    }

    public ActionRequest getFavoriteRequest() {
        return favoriteRequest;
    }
}
