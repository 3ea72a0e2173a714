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

    /** A close button: leaves the screen like back. */
    default void onDismissRequested() {
        onBackClicked();
    }

    /** A help button: opens the menu with the shop's information pages. */
    default void onHelpClicked() {
        onMenuClicked();
    }

    /** A continue-shopping button: goes where the title (logo) leads. */
    default void onContinueShopping() {
        onTitleClicked();
    }
}
