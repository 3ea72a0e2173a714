/*
 * Handles the favorite and cart buttons of a ProductPageFragment3. Action 0 toggles whether the
 * current product is a favorite in productDatabase. It then updates likeIcon, the top bar state,
 * and the wishlist and cart badges in the top bar and the host's tabs. Any other action, including
 * 1 as used by the add-to-cart snackbar, opens the shopping cart through the host.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.codec.IconResources;
import app.model.Product;
import app.navigation.ActivityHost;

public final class WishlistClickListener implements View.OnClickListener {

    public final int action;
    public final ProductPageFragment3 fragment;

    public WishlistClickListener(ProductPageFragment3 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Toggle the favorite state
                ProductPageFragment3 fragment = this.fragment;
                Product product = fragment.currentProduct;
                // With no product loaded the click does nothing.
                if (product == null) {
                    return;
                }
                // Favorite state is read by product id; adding stores the product object, removing
                // uses only its id.
                if (fragment.productDatabase.isFavorite(product.getId())) {
                    fragment.productDatabase.removeFavorite(this.fragment.currentProduct.getId());
                    this.fragment.likeIcon.setImageResource(IconResources.getFavoriteOffIcon());
                    this.fragment.topBar.setFavorite(false);
                } else {
                    fragment.productDatabase.addFavorite(this.fragment.currentProduct);
                    this.fragment.likeIcon.setImageResource(IconResources.getFavoriteOnIcon());
                    this.fragment.topBar.setFavorite(true);
                }

                // Counts are fetched after the change, so a newly added favorite raises the
                // wishlist badge by one.
                fragment.topBar.updateCartBadges(fragment.productDatabase.getWishlistCount(), this.fragment.productDatabase.getCartCount());
                ActivityHost host = this.fragment.productPageHost;
                int wishlistCount = this.fragment.productDatabase.getWishlistCount();
                int cartQty = this.fragment.productDatabase.getCartCount();
                ((MainActivity) host).updateTabBadges(wishlistCount, cartQty);
                return;
            default:
                // Open the cart
                ((MainActivity) this.fragment.productPageHost).openShoppingCart();
                return;
        }
    }
}
