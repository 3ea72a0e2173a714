/*
 * Toggles the current product's favourite state for a DetailPanel (action 0) or opens the shopping
 * cart through MainActivity (any other action). Toggling asks the product database for the current
 * state, flips it, swaps likeIcon to the matching icon, informs the top bar and then refreshes the
 * counts.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.codec.IconResources;

public final class ProductFavouriteListener implements View.OnClickListener {
    public final int action;
    public final DetailPanel fragment;

    public ProductFavouriteListener(DetailPanel fragment, int action) {
        this.action = action; this.fragment = fragment; }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: {
                if (fragment.currentProduct == null) break;
                // The stored state decides the direction: a product already favourited is removed,
                // otherwise it is added.
                if (fragment.productDatabase.isFavorite(fragment.currentProduct.getId())) {
                    fragment.productDatabase.removeFavorite(fragment.currentProduct.getId());
                    fragment.likeIcon.setImageResource(IconResources.getUnfavoriteIcon());
                    fragment.topBar.setFavorite(false);
                } else {
                    fragment.productDatabase.addFavorite(fragment.currentProduct);
                    fragment.likeIcon.setImageResource(IconResources.getFavoriteIcon());
                    fragment.topBar.setFavorite(true);
                }
                // Counts are read after the change so both the top bar and the MainActivity tab
                // badges show updated totals; productPageHost must be a MainActivity or the cast
                // throws.
                int total = fragment.productDatabase.getWishlistCount();
                int qty = fragment.productDatabase.getCartCount();
                fragment.topBar.updateCounts(total, qty);
                ((MainActivity) fragment.productPageHost).updateTabBadges(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());
                break;
            }
            default:
                ((MainActivity) fragment.productPageHost).openShoppingCart();
                break;
        }
    }
}
