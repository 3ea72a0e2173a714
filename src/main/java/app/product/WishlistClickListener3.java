/*
 * Dispatches clicks on a ProductFragmentThird to MainActivity navigation or to the local
 * favourites store, according to the fixed action number. The brand and favourite actions do
 * nothing while currentProduct is null; the cart action never reads it. ProductPanelListener
 * attaches this class with action 2 as its added-to-cart snackbar action, which lands in the
 * default branch.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.codec.IconResources;

/**
 * Click handler for ProductFragmentThird. Action 0 opens the brand, 1 toggles the favourite, and any
 * other value opens the cart.
 */
public final class WishlistClickListener3 implements View.OnClickListener {
    public final int action;
    public final ProductFragmentThird fragment;

    public WishlistClickListener3(ProductFragmentThird fragment, int action) {
        this.action = action; this.fragment = fragment; }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: {
                if (fragment.currentProduct == null) break;
                ((MainActivity) fragment.productPageHost).openBrand(fragment.currentProduct.getBrandId());
                break;
            }
            case 1: {
                if (fragment.currentProduct == null) break;
                // The stored favourite state decides the direction: an existing favourite is
                // removed and likeIcon shows the unfavourite icon, otherwise it is added.
                if (fragment.productDatabase.isFavorite(fragment.currentProduct.getId())) {
                    fragment.productDatabase.removeFavorite(fragment.currentProduct.getId());
                    fragment.likeIcon.setImageResource(IconResources.getUnfavoriteIcon());
                    fragment.topBar.setFavorite(false);
                } else {
                    fragment.productDatabase.addFavorite(fragment.currentProduct);
                    fragment.likeIcon.setImageResource(IconResources.getFavoriteIcon());
                    fragment.topBar.setFavorite(true);
                }
                // Counts are re-read after the toggle so the top bar and the MainActivity tab
                // badges show the new totals.
                int total = fragment.productDatabase.getWishlistCount();
                int qty = fragment.productDatabase.getCartCount();
                fragment.topBar.updateCounts(total, qty);
                ((MainActivity) fragment.productPageHost).updateTabBadges(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());
                break;
            }
            default: {
                ((MainActivity) fragment.productPageHost).openShoppingCart();
                break;
            }
        }
    }
}
