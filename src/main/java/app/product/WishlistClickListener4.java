/*
 * Wishlist and cart actions for ProductFragment. Action 0 toggles the current product in the
 * wishlist and refreshes the like icon, top bar and tab badges; any other value opens the shopping
 * cart through the host cast to MainActivity. CartClickListener2 creates one with action 1 as the
 * Open action of its added-to-cart snackbar.
 */
package app.product;

import android.view.View;

import app.codec.IconResources;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class WishlistClickListener4 implements View.OnClickListener {
    public final int action;
    public final ProductFragment fragment;

    public WishlistClickListener4(ProductFragment productFragment, int action) {
        this.action = action;
        this.fragment = productFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ProductFragment productFragment = this.fragment;
        switch (action) {
            case 0: {
                if (productFragment.currentProduct != null) {
                    // Membership is checked by id, while adding stores the whole product. The icon
                    // and the favorite flag are set to match the new state.
                    if (productFragment.productDatabase.isInWishlist(productFragment.currentProduct.getId())) {
                        productFragment.productDatabase.removeFromWishlist(productFragment.currentProduct.getId());
                        productFragment.likeButton.setImageResource(IconResources.getWishlistIcon());
                        productFragment.topBar.setFavorite(false);
                    } else {
                        productFragment.productDatabase.addToWishlist(productFragment.currentProduct);
                        productFragment.likeButton.setImageResource(IconResources.getWishlistActiveIcon());
                        productFragment.topBar.setFavorite(true);
                    }
                    // Both counts are re-read after the change so the top bar and the badges show
                    // the same totals.
                    productFragment.topBar.updateCounts(productFragment.productDatabase.getWishlistCount(), productFragment.productDatabase.getCartCount());
                    ((MainActivity) productFragment.productPageHost).updateTabBadges(productFragment.productDatabase.getWishlistCount(), productFragment.productDatabase.getCartCount());
                }
                break;
            }
            default: {
                ((MainActivity) productFragment.productPageHost).openShoppingCart();
                break;
            }
        }
    }
}
