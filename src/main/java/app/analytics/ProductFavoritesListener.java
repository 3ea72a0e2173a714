package app.analytics;

/**
 * The screen behind a PageHeader: the header's back, search, wishlist, cart, menu and title
 * buttons report to it.
 */
public interface ProductFavoritesListener {

    void onBackClicked();

    void onSearchClicked();

    void onWishlistClicked();

    void onCartClicked();

    void onMenuClicked();

    void onTitleClicked();
}
