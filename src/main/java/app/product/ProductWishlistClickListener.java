/*
 * Turns clicks on a ProductPageFragment8 product page into actions by a fixed code. Code 0 adds
 * the current product to the favorites in the owner's productDatabase, or removes it, and then
 * updates the like button, the favorites listener and the tab badges. Any other code opens the
 * shopping cart. This is how the add-to-cart snackbar of ProductPageClickListener3, built with
 * code 1, reaches the cart.
 */
package app.product;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class ProductWishlistClickListener implements android.view.View.OnClickListener {
    public final app.product.ProductPageFragment8 owner;
    /**
     * Only 0 toggles the favorite; any other value opens the cart.
     */
    public final int action;

    public ProductWishlistClickListener(app.product.ProductPageFragment8 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View view) {
        final app.product.ProductPageFragment8 owner = this.owner;
        switch (this.action) {
            case 0: {
                if (owner.currentProduct != null) {
                    // The database decides the toggle; counts are read after the change so both
                    // the listener and the MainActivity badges get the new totals, and a host that
                    // is not a MainActivity throws ClassCastException.
                    if (owner.productDatabase.isFavorite(owner.currentProduct.getId())) {
                        // Already a favorite: remove and update UI
                        owner.productDatabase.removeFavorite(owner.currentProduct.getId());
                        owner.likeButton.setImageResource(app.codec.IconResources.getNotFavoriteIcon());
                        owner.favoritesListener.setFavorite(false);
                    } else {
                        // Add to favorites and update UI
                        owner.productDatabase.addFavorite(owner.currentProduct);
                        owner.likeButton.setImageResource(app.codec.IconResources.getFavoriteIcon());
                        owner.favoritesListener.setFavorite(true);
                    }
                    // Refresh cart data and update tab badges
                    owner.favoritesListener.updateCartCounts(owner.productDatabase.getWishlistCount(), owner.productDatabase.getCartCount());
                    ((MainActivity) owner.productPageHost).updateTabBadges(owner.productDatabase.getWishlistCount(), owner.productDatabase.getCartCount());
                }
                break;
            }

            default: {
                // Navigate to the shopping cart
                ((MainActivity) owner.productPageHost).openShoppingCart();
                break;
            }
        }
    }
}
