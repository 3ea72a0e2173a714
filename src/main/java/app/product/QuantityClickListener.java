/*
 * Handles the quantity, brand, favorite and cart buttons of a ProductPageFragment5. The quantity
 * branches change selectedQuantity and pass the new value to updateQuantityControls. Limits come
 * from the variant that matches the current selection. When no variant matches, the only limit is
 * a floor of 1 on decrease. The favorite branch keeps productDatabase, the like icon, the top bar
 * and the host's tab badges in step.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.codec.IconResources;
import app.model.ProductVariant;
import app.navigation.ActivityHost;

public final class QuantityClickListener implements View.OnClickListener {

    public final int action;
    public final ProductPageFragment5 owner;

    public QuantityClickListener(ProductPageFragment5 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Decrease the quantity, respecting the variant's minimum order amount
                if (owner.currentProduct == null) {
                    return;
                }
                // A product without both options and variants has no variant limits, so only the
                // floor of 1 applies, e.g. 1 stays 1.
                if (owner.currentProduct.getOptions() == null || owner.currentProduct.getOptions().isEmpty()
                        || owner.currentProduct.getVariants() == null || owner.currentProduct.getVariants().isEmpty()) {
                    if (owner.selectedQuantity - 1 >= 1) {
                        // The pre-decrement writes the new value back to selectedQuantity before
                        // passing it on.
                        owner.updateQuantityControls(--owner.selectedQuantity, null, true);
                    }
                    return;
                }
                // A variant is looked up only for a complete valid selection; otherwise variant is
                // null and the plain floor rule below applies.
                ProductVariant variant = owner.optionsAdapter.hasValidSelection() ? owner.optionsAdapter.findVariantFor(owner.optionsAdapter.selectedIds) : null;
                if (variant != null) {
                    // The message is computed for the quantity one lower, before the change.
                    String error = owner.getQuantityErrorMessage(variant, owner.selectedQuantity - 1);
                    // Decreases only while above the minimum, e.g. with a minimum of 2 a quantity
                    // of 3 becomes 2, but 2 stays 2; the message is set either way.
                    if (variant.getMinOrderAmount() < owner.selectedQuantity) {
                        owner.updateQuantityControls(--owner.selectedQuantity, variant, true);
                    }
                    owner.setErrorMessage(error);
                } else if (owner.selectedQuantity - 1 >= 1) {
                    owner.updateQuantityControls(--owner.selectedQuantity, variant, true);
                }
                return;
            case 1:
                // Increase the quantity, respecting stock, backorder and maximum order amount
                if (owner.currentProduct == null) {
                    return;
                }
                if (owner.currentProduct.getOptions() == null || owner.currentProduct.getOptions().isEmpty()
                        || owner.currentProduct.getVariants() == null || owner.currentProduct.getVariants().isEmpty()) {
                    // Without variants the quantity has no upper bound; focus moves to the field
                    // with the cursor at the end of the text.
                    owner.updateQuantityControls(++owner.selectedQuantity, null, true);
                    owner.quantityEditText.requestFocus();
                    owner.quantityEditText.setSelection(owner.quantityEditText.getText().length());
                    return;
                }
                ProductVariant variant1 = owner.optionsAdapter.hasValidSelection() ? owner.optionsAdapter.findVariantFor(owner.optionsAdapter.selectedIds) : null;
                if (variant1 != null) {
                    String error1 = owner.getQuantityErrorMessage(variant1, owner.selectedQuantity + 1);
                    // Since && binds tighter than ||, the cap is getMaxOrderAmount with backorder,
                    // and min(getInStock, getMaxOrderAmount) without, e.g. stock 5 and max 10 stop
                    // at 5.
                    if (variant1.getMaxOrderAmount() > owner.selectedQuantity && variant1.isBackorder()
                            || Math.min(variant1.getInStock(), variant1.getMaxOrderAmount()) > owner.selectedQuantity && !variant1.isBackorder()) {
                        owner.updateQuantityControls(++owner.selectedQuantity, variant1, true);
                        // The same test runs again on the new value, so focus moves to the field
                        // only if another increase is still possible, e.g. going from 4 to 5 with
                        // a cap of 5 moves no focus.
                        if (variant1.getMaxOrderAmount() > owner.selectedQuantity && variant1.isBackorder()
                                || Math.min(variant1.getInStock(), variant1.getMaxOrderAmount()) > owner.selectedQuantity && !variant1.isBackorder()) {
                            owner.quantityEditText.requestFocus();
                            owner.quantityEditText.setSelection(owner.quantityEditText.getText().length());
                        }
                    }
                    // The message for the requested quantity is set even when the increase was
                    // refused.
                    owner.setErrorMessage(error1);
                } else {
                    // With an incomplete selection there is no variant to check, so the quantity
                    // rises without a cap.
                    owner.updateQuantityControls(++owner.selectedQuantity, variant1, true);
                    owner.quantityEditText.requestFocus();
                    owner.quantityEditText.setSelection(owner.quantityEditText.getText().length());
                }
                return;
            case 2:
                // Open the product's brand page
                if (owner.currentProduct == null) {
                    return;
                }
                ((MainActivity) this.owner.productPageHost).openBrand(owner.currentProduct.getBrandId());
                return;
            case 3:
                // Toggle the favorite state
                if (owner.currentProduct == null) {
                    return;
                }
                // Favorites are matched by product id but added with the whole product object.
                if (owner.productDatabase.isFavorite(owner.currentProduct.getId())) {
                    owner.productDatabase.removeFavorite(owner.currentProduct.getId());
                    owner.likeButton.setImageResource(IconResources.getFavoriteOffIcon());
                    owner.topBar.setFavorite(false);
                } else {
                    owner.productDatabase.addFavorite(owner.currentProduct);
                    owner.likeButton.setImageResource(IconResources.getFavoriteOnIcon());
                    owner.topBar.setFavorite(true);
                }
                // The counts are read after the toggle so both badge sets show the updated
                // wishlist size.
                owner.topBar.updateCartBadges(owner.productDatabase.getWishlistCount(), owner.productDatabase.getCartCount());
                ActivityHost host = this.owner.productPageHost;

                int wishlistCount = owner.productDatabase.getWishlistCount();
                int cartQty = owner.productDatabase.getCartCount();

                ((MainActivity) host).updateTabBadges(wishlistCount, cartQty);
                return;
            default:
                // Open the cart
                ((MainActivity) this.owner.productPageHost).openShoppingCart();
                return;
        }
    }
}
