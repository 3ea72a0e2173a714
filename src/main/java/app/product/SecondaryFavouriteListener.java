/*
 * Toggles the current product's favourite for a ProductFragment3 (action 0) or opens the shopping
 * cart through MainActivity (any other action). CartClickListener attaches it with action 1 as the
 * added-to-cart snackbar action, which reaches the cart branch. Toggling updates the database,
 * likeFab's icon and the top bar, then refreshes the counts.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.codec.IconResources;

public final class SecondaryFavouriteListener implements View.OnClickListener {
    public final int action;
    public final ProductFragment3 fragment;

    public SecondaryFavouriteListener(ProductFragment3 fragment, int action) {
        this.action = action; this.fragment = fragment; }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: {
                if (fragment.currentProduct == null) break;
                // The database decides the direction: an existing favourite is removed, otherwise
                // the product is added.
                if (fragment.productDatabase.isFavorite(fragment.currentProduct.getId())) {
                    fragment.productDatabase.removeFavorite(fragment.currentProduct.getId());
                    fragment.likeFab.setImageResource(IconResources.getUnfavoriteIcon());
                    fragment.topBar.setFavorite(false);
                } else {
                    fragment.productDatabase.addFavorite(fragment.currentProduct);
                    fragment.likeFab.setImageResource(IconResources.getFavoriteIcon());
                    fragment.topBar.setFavorite(true);
                }
                // Counts are taken after the change so the top bar and the MainActivity tab badges
                // agree with the database.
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
