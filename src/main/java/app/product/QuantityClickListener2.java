/*
 * Handles taps on a product page's quantity, brand, favorite and cart controls, chosen by the
 * action code given at construction. The two quantity branches change the owner's
 * selectedQuantity. Products without options or variants use a plain counter. Products with them
 * check the variant picked by the option adapter against its order limits, then refresh the
 * quantity controls and error text. The other branches open the brand page, toggle the favorite
 * and refresh counts, or open the shopping cart through the host, which must be a MainActivity.
 */
package app.product;

import android.view.View;

import app.model.Product;
import app.model.ProductVariant;
import app.codec.IconResources;
import app.navigation.ActivityHost;
import nl.galnolix.galnolix.app.activity.MainActivity;
import productoptions.ProductOptionAdapter;

public final class QuantityClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch: 0 lowers the quantity, 1 raises it, 2 opens the brand, 3 toggles the
     * favorite, and any other value opens the cart.
     */
    public final int action;
    public final ProductFragment2 owner;

    public QuantityClickListener2(ProductFragment2 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // Stays null unless the adapter has a valid selection that maps to a variant. The quantity
        // branches treat null as no variant chosen.
        ProductVariant variant = null;
        ProductFragment2 owner = this.owner;
        switch (action) {
            case 0:
                {
                    Product currentProduct = owner.currentProduct;
                    if (currentProduct != null) {
                        if (owner.currentProduct.getOptions() == null || owner.currentProduct.getOptions().isEmpty()
                                || owner.currentProduct.getVariants() == null
                                || owner.currentProduct.getVariants().isEmpty()) {
                            // A simple product drops by one while the result stays at least 1, so
                            // 3 becomes 2. At 1 the early return is skipped and the variant path
                            // below runs instead.
                            int quantity = owner.selectedQuantity;
                            if (quantity - 1 >= 1) {
                                owner.showSimpleQuantity(owner.selectedQuantity = quantity - 1);
                                return;
                            }
                        }
                        if (owner.optionsAdapter.hasValidSelection()) {
                            ProductOptionAdapter adapter = owner.optionsAdapter;
                            variant = adapter.findVariantFor(adapter.selectedIds);
                        }
                        if (variant != null) {
                            // The error message is computed for the lowered quantity before
                            // deciding whether to lower it. The quantity only drops while it is
                            // above the variant's minimum order amount: with a minimum of 2, a
                            // quantity of 3 becomes 2 but 2 stays 2. The message is set in both
                            // cases.
                            String message = owner.getQuantityErrorMessage(variant, owner.selectedQuantity - 1);
                            int minOrderAmount = variant.getMinOrderAmount();
                            int quantity = owner.selectedQuantity;
                            if (minOrderAmount < quantity) {
                                owner.updateQuantityControls(owner.selectedQuantity = quantity - 1, variant, true);
                            }
                            owner.setQuantityError(message);
                        } else {
                            // Without a resolved variant, the controls are redrawn with the
                            // unchanged quantity.
                            owner.updateQuantityControls(owner.selectedQuantity, variant, true);
                        }
                    }
                    return;
                }
            case 1:
                {
                    Product currentProduct = owner.currentProduct;
                    if (currentProduct != null) {
                        if (owner.currentProduct.getOptions() != null && !owner.currentProduct.getOptions().isEmpty()
                                && owner.currentProduct.getVariants() != null
                                && !owner.currentProduct.getVariants().isEmpty()) {
                            if (owner.optionsAdapter.hasValidSelection()) {
                                ProductOptionAdapter adapter = owner.optionsAdapter;
                                variant = adapter.findVariantFor(adapter.selectedIds);
                            }
                            if (variant != null) {
                                String message = owner.getQuantityErrorMessage(variant, owner.selectedQuantity + 1);
                                // For backorder variants the rise is capped by the maximum order
                                // amount alone. Otherwise it is capped by the smaller of stock and
                                // maximum. With 4 in stock, a maximum of 10 and no backorder, 3
                                // becomes 4 but 4 stays 4.
                                if (variant.getMaxOrderAmount() > owner.selectedQuantity && variant.isBackorder()
                                        || Math.min(variant.getInStock(),
                                        variant.getMaxOrderAmount()) > owner.selectedQuantity && !variant.isBackorder()) {
                                    owner.updateQuantityControls(++owner.selectedQuantity, variant, true);
                                }
                                owner.setQuantityError(message);
                            } else {
                                owner.updateQuantityControls(owner.selectedQuantity, variant, true);
                            }
                        } else {
                            // Products without options or variants are raised with no upper bound
                            // checked here.
                            owner.showSimpleQuantity(++owner.selectedQuantity);
                        }
                    }
                    return;
                }
            case 2:
                {
                    Product currentProduct = owner.currentProduct;
                    if (currentProduct != null) {
                        ActivityHost host = owner.host;
                        long brandId = currentProduct.getBrandId();
                        ((MainActivity) host).openBrand(brandId);
                    }
                    return;
                }
            case 3:
                {
                    Product currentProduct = owner.currentProduct;
                    if (currentProduct != null) {
                        // Toggle the product as favorite
                        if (owner.cartManager.isFavorite(currentProduct.getId())) {
                            // The favorite state is read from the cart manager by product id. The
                            // like button icon and the top bar flag are then set to match the new
                            // state.
                            owner.cartManager.removeFavorite(owner.currentProduct.getId());
                            owner.likeButton.setImageResource(IconResources.getNotFavoriteIcon());
                            owner.topBar.setFavorite(false);
                        } else {
                            owner.cartManager.addFavorite(owner.currentProduct);
                            owner.likeButton.setImageResource(IconResources.getFavoriteFilledIcon());
                            owner.topBar.setFavorite(true);
                        }
                        // The top bar and the tab badges are both refreshed after the favorite
                        // change, wishlist count first and cart count second.
                        owner.topBar.updateCounts(owner.cartManager.getWishlistCount(), owner.cartManager.getCartCount());
                        ActivityHost host = owner.host;
                        int count = owner.cartManager.getWishlistCount();
                        int total = owner.cartManager.getCartCount();
                        ((MainActivity) host).updateTabBadges(count, total);
                    }
                    return;
                }
            default:
                {
                    ((MainActivity) owner.host).openShoppingCart();
                    return;
                }
        }
    }
}
