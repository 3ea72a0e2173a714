package app.analytics;

import android.view.ViewGroup;

import app.ui.ActionRequest;
import nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle;

/**
 * What a screen hands to its PageHeader: where it goes, its style, counts and callbacks. The
 * screens set each of these under one of several names; the getters read whichever was set.
 */
public final class HeaderConfig {

    /** The view the header is added to. */
    public ViewGroup container, toolbarContainer;

    /** The shop's top bar style for this screen. */
    public TopBarStyle navigationStyle, navigation, navigationBar, navigationMode, navigationTopBar, settings, style,
            toolbarStyle, topBar, topBarStyle;

    /** The kind of screen: 6 a product page, 1 a top-level screen. */
    public int type, headerStyle, headerType, iconsMode, layoutMode, layoutStyle, layoutType, maxDrawables, mode,
            pageType, screenId, toolbarType, topBarType;

    /** The cart count, under the names the screens set it by. */
    public int cartCount, cartQuantity, cartTotalCount;

    /** The wishlist count, likewise. */
    public int wishlistCount, likeCount, likedCount, favoritesCount;

    /** The screen, told of the header's buttons. */
    public ProductFavoritesListener listener, callbacks, fragment, host, owner;

    /** Shares the page; without it the header has no share button. */
    public RefreshCallback shareCallback, refreshCallback, refreshListener, onRefresh, primaryAction, callback,
            productCallback, primaryCallback, menuListener, onCartClick;

    /** The product to toggle in the wishlist; without it the header has no favourite button. */
    public ActionRequest favoriteRequest, actionRequest, action, actionCallback, actionListener, onBackClick,
            searchAction, secondaryAction, secondaryCallback;

    public ViewGroup getContainer() {
        return container != null ? container : toolbarContainer;
    }

    public TopBarStyle getNavigationStyle() {
        return first(navigationStyle, navigation, navigationBar, navigationMode, navigationTopBar, settings, style,
                toolbarStyle, topBar, topBarStyle);
    }

    public int getType() {
        return firstSet(type, headerStyle, headerType, iconsMode, layoutMode, layoutStyle, layoutType, maxDrawables,
                mode, pageType, screenId, toolbarType, topBarType);
    }

    public int getCartCount() {
        return firstSet(cartCount, cartQuantity, cartTotalCount);
    }

    public int getWishlistCount() {
        return firstSet(wishlistCount, likeCount, likedCount, favoritesCount);
    }

    public ProductFavoritesListener getListener() {
        return first(listener, callbacks, fragment, host, owner);
    }

    public RefreshCallback getShareCallback() {
        return first(shareCallback, refreshCallback, refreshListener, onRefresh, primaryAction, callback,
                productCallback, primaryCallback, menuListener, onCartClick);
    }

    public ActionRequest getFavoriteRequest() {
        return first(favoriteRequest, actionRequest, action, actionCallback, actionListener, onBackClick, searchAction,
                secondaryAction, secondaryCallback);
    }

    @SafeVarargs
    private static <T> T first(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static int firstSet(int... values) {
        for (int value : values) {
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }
}
