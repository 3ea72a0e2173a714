/*
 * Handles taps on a product page backed by ProductPageFragment17, choosing the action by an
 * integer code: 0 and 1 step the selected quantity down and up, 2 opens the product's brand, 3
 * toggles the wishlist, and any other value opens the shopping cart. Quantity steps write
 * selectedQuantity on the fragment and then refresh its controls. resetQuantityControls is used
 * when no variant applies, and updateQuantityControls plus an error message are used once a
 * variant has been chosen manually. Brand, wishlist and cart actions go through the fragment's
 * productPageHost cast to MainActivity.
 */
package app.product;

import android.view.View;

import app.codec.IconResources;
import app.model.ProductVariant;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class ProductActionListener2 implements View.OnClickListener {
    public final int action;
    public final ProductPageFragment17 fragment;

    public ProductActionListener2(ProductPageFragment17 productPageFragment17, int action) {
        this.action = action;
        this.fragment = productPageFragment17;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ProductPageFragment17 productPageFragment17 = this.fragment;
        switch (action) {
            case 0: {
                if (productPageFragment17.currentProduct != null) {
                    // Without selectable variants the quantity steps down directly while it stays at least one
                    if (productPageFragment17.currentProduct.getOptions() == null || productPageFragment17.currentProduct.getOptions().isEmpty() || productPageFragment17.currentProduct.getVariants() == null || productPageFragment17.currentProduct.getVariants().isEmpty()) {
                        int currentQuantity = productPageFragment17.selectedQuantity;
                        // At quantity 1 this test fails without a break, so control falls through
                        // to the variant checks below even for a product without options.
                        if (currentQuantity - 1 >= 1) {
                            int newQuantity = currentQuantity - 1;
                            productPageFragment17.selectedQuantity = newQuantity;
                            productPageFragment17.resetQuantityControls(newQuantity);
                            break;
                        }
                    }
                    ProductVariant manuallySelectedVariant = productPageFragment17.manuallySelectedVariant;
                    if (manuallySelectedVariant != null) {
                        // The error text is computed for the lowered quantity before the bound
                        // check, and it is shown whether or not the step happens.
                        String quantityError = productPageFragment17.getQuantityError(manuallySelectedVariant, productPageFragment17.selectedQuantity - 1);
                        // The step down happens only while the quantity is above the variant's
                        // minimum order amount: with a minimum of 2, quantity 3 becomes 2 and then
                        // stays there.
                        if (productPageFragment17.manuallySelectedVariant.getMinOrderAmount() < productPageFragment17.selectedQuantity) {
                            int newQuantity = productPageFragment17.selectedQuantity - 1;
                            productPageFragment17.selectedQuantity = newQuantity;
                            productPageFragment17.updateQuantityControls(newQuantity, productPageFragment17.manuallySelectedVariant, true);
                        }
                        productPageFragment17.showQuantityError(quantityError);
                    } else {
                        // With no variant chosen, the same floor of one applies as on the
                        // optionless path.
                        int currentQuantity = productPageFragment17.selectedQuantity;
                        if (currentQuantity - 1 >= 1) {
                            int newQuantity = currentQuantity - 1;
                            productPageFragment17.selectedQuantity = newQuantity;
                            productPageFragment17.resetQuantityControls(newQuantity);
                        }
                    }
                }
                break;
            }
            case 1: {
                if (productPageFragment17.currentProduct != null) {
                    // Without options or variants the quantity has no upper bound here; it simply
                    // grows by one.
                    if (productPageFragment17.currentProduct.getOptions() == null || productPageFragment17.currentProduct.getOptions().isEmpty() || productPageFragment17.currentProduct.getVariants() == null || productPageFragment17.currentProduct.getVariants().isEmpty()) {
                        int newQuantity = productPageFragment17.selectedQuantity + 1;
                        productPageFragment17.selectedQuantity = newQuantity;
                        productPageFragment17.resetQuantityControls(newQuantity);
                    } else {
                        ProductVariant manuallySelectedVariant = productPageFragment17.manuallySelectedVariant;
                        if (manuallySelectedVariant != null) {
                            // As in the step down, the error is computed for the raised quantity
                            // and shown even when the quantity is not raised.
                            String quantityError = productPageFragment17.getQuantityError(manuallySelectedVariant, productPageFragment17.selectedQuantity + 1);
                            // A backorder variant is capped only by maxOrderAmount; any other
                            // variant is capped by the smaller of stock and maxOrderAmount. With
                            // stock 5 and a maximum of 10, a non-backorder variant stops at 5,
                            // while a backorder variant climbs to 10.
                            if ((productPageFragment17.manuallySelectedVariant.getMaxOrderAmount() > productPageFragment17.selectedQuantity && productPageFragment17.manuallySelectedVariant.isBackorder()) || (Math.min(productPageFragment17.manuallySelectedVariant.getInStock(), productPageFragment17.manuallySelectedVariant.getMaxOrderAmount()) > productPageFragment17.selectedQuantity && !productPageFragment17.manuallySelectedVariant.isBackorder())) {
                                int newQuantity = productPageFragment17.selectedQuantity + 1;
                                productPageFragment17.selectedQuantity = newQuantity;
                                productPageFragment17.updateQuantityControls(newQuantity, productPageFragment17.manuallySelectedVariant, true);
                            }
                            productPageFragment17.showQuantityError(quantityError);
                        } else {
                            // Options exist but no variant has been chosen yet, so the quantity
                            // rises without a cap.
                            int newQuantity = productPageFragment17.selectedQuantity + 1;
                            productPageFragment17.selectedQuantity = newQuantity;
                            productPageFragment17.resetQuantityControls(newQuantity);
                        }
                    }
                }
                break;
            }
            case 2: {
                // Opens the brand given by getBrandId through the host cast to MainActivity.
                app.model.Product product = productPageFragment17.currentProduct;
                if (product != null) {
                    ((MainActivity) productPageFragment17.productPageHost).openBrand(product.getBrandId());
                }
                break;
            }
            case 3: {
                if (productPageFragment17.currentProduct != null) {
                    // Membership is checked by product id, while adding stores the whole product.
                    // The like icon and the top bar favorite flag are set to match the new state.
                    if (productPageFragment17.productDatabase.isInWishlist(productPageFragment17.currentProduct.getId())) {
                        productPageFragment17.productDatabase.removeFromWishlist(productPageFragment17.currentProduct.getId());
                        productPageFragment17.likeButton.setImageResource(IconResources.getWishlistIcon());
                        productPageFragment17.topBar.setFavorite(false);
                    } else {
                        productPageFragment17.productDatabase.addToWishlist(productPageFragment17.currentProduct);
                        productPageFragment17.likeButton.setImageResource(IconResources.getWishlistActiveIcon());
                        productPageFragment17.topBar.setFavorite(true);
                    }
                    // Counts are re-read after the change so the top bar and the tab badges agree
                    // with the database.
                    productPageFragment17.topBar.updateCounts(productPageFragment17.productDatabase.getWishlistCount(), productPageFragment17.productDatabase.getCartCount());
                    ((MainActivity) productPageFragment17.productPageHost).updateTabBadges(productPageFragment17.productDatabase.getWishlistCount(), productPageFragment17.productDatabase.getCartCount());
                }
                break;
            }
            // Every code other than 0 to 3 opens the shopping cart.
            default: {
                ((MainActivity) productPageFragment17.productPageHost).openShoppingCart();
                break;
            }
        }
    }
}
