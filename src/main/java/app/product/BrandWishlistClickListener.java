/*
 * Handles taps on a ProductPageFragment9 product page, with the behaviour picked by an action code
 * given at construction. Code 0 opens the loaded product's brand. Code 1 adds the product to the
 * wishlist or removes it, then refreshes the like icon, the top bar and the tab badges. Any other
 * code opens the shopping cart. Actions that need the product do nothing until the owner has a
 * loaded product.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;
import app.codec.IconResources;

/** External class for ProductPageFragment9 - clicks and actions */
public final class BrandWishlistClickListener implements View.OnClickListener {

    public final ProductPageFragment9 owner;
    /**
     * Stays fixed for the listener's life and only selects which branch of onClick runs.
     */
    public final int action;

    public BrandWishlistClickListener(ProductPageFragment9 owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Open brand
                if (owner.loadedProduct != null) {
                    ((MainActivity) owner.activityHost). openBrand(owner.loadedProduct.getBrandId());
                }
            } break;
            case 1: {
                // Toggle wishlist
                if (owner.loadedProduct != null) {
                    // Membership is checked by product id, but adding to the wishlist takes the
                    // whole product object.
                    if (owner.cartManager. isInWishlist(owner.loadedProduct.getId())) {
                        owner.cartManager. removeFromWishlist(owner.loadedProduct.getId());
                        owner.likeButton.setImageResource(IconResources. getUnfavoriteIcon());
                        owner.topBar.setFavorite(false);
                    } else {
                        owner.cartManager. addToWishlist(owner.loadedProduct);
                        owner.likeButton.setImageResource(IconResources. getFavoriteIcon());
                        owner.topBar.setFavorite(true);
                    }
                    // Counts are read after the wishlist change, so the top bar and tab badges
                    // show the new totals; the cart count is passed along because both counters
                    // are set together.
                    owner.topBar.updateCounts(owner.cartManager. getWishlistCount(), owner.cartManager. getCartCount());
                    ((MainActivity) owner.activityHost). updateTabBadges(owner.cartManager. getWishlistCount(), owner.cartManager. getCartCount());
                }
            } break;
            // Unlike the other actions, opening the cart does not need a loaded product.
            default: {
                // Open cart
                ((MainActivity) owner.activityHost). openShoppingCart();
            } break;
        }
    }
}
