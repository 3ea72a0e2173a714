/*
 * Does the same job as the ProductPageFragment13 controls, for ProductPageFragment14: action 0
 * lowers the quantity, 1 raises it, 2 toggles the favourite, and any other value opens the cart.
 * The quantity steps work out whether a change is allowed from the selected variant's limits, then
 * call the fragment's updateQuantityDefault, updateQuantityControls and showQuantityError methods.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.model.Product;
import app.model.ProductVariant;
import app.codec.IconResources;
import app.navigation.ActivityHost;

public final class ProductQuantityClickListener implements View.OnClickListener {
	public final ProductPageFragment14 fragment;
	public final int action;

	public ProductQuantityClickListener(ProductPageFragment14 fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		ProductPageFragment14 fragment = this.fragment;
		switch (action) {
			case 0: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// Without options or variants, the quantity goes down by one but never below
					// 1. A press at 1 falls through to the variant path and leaves the quantity
					// unchanged.
					if (product.getOptions() == null || fragment.currentProduct.getOptions().isEmpty() || fragment.currentProduct.getVariants() == null || fragment.currentProduct.getVariants().isEmpty()) {
						int quantity = fragment.selectedQuantity;
						if (quantity - 1 >= 1) {
							int decreased = quantity - 1;
							fragment.selectedQuantity = decreased;
							fragment.updateQuantityDefault(decreased);
							return;
						}
					}
					ProductVariant variant = fragment.optionsAdapter.hasValidSelection() ? fragment.optionsAdapter.findVariantFor(fragment.optionsAdapter.selectedIds) : null;
					if (variant != null) {
						// The error text is worked out for the lower quantity even if the step is
						// then refused. It is shown whatever the outcome, and may be null.
						String message = fragment.getQuantityErrorMessage(variant, fragment.selectedQuantity - 1);
						// The quantity only goes down while it is above the variant's minimum
						// order amount. For example, with a minimum of 3, the quantity goes from 4
						// to 3 and then stays at 3.
						if (variant.getMinOrderAmount() < fragment.selectedQuantity) {
							int decreased = fragment.selectedQuantity - 1;
							fragment.selectedQuantity = decreased;
							fragment.updateQuantityControls(decreased, variant, true);
						}
						fragment.showQuantityError(message);
						return;
					}
					fragment.updateQuantityControls(fragment.selectedQuantity, variant, true);
					return;
				}
				return;
			}
			case 1: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// Products without options or variants can be raised without limit.
					if (product.getOptions() == null || fragment.currentProduct.getOptions().isEmpty() || fragment.currentProduct.getVariants() == null || fragment.currentProduct.getVariants().isEmpty()) {
						int increased = fragment.selectedQuantity + 1;
						fragment.selectedQuantity = increased;
						fragment.updateQuantityDefault(increased);
						return;
					}
					ProductVariant variant = fragment.optionsAdapter.hasValidSelection() ? fragment.optionsAdapter.findVariantFor(fragment.optionsAdapter.selectedIds) : null;
					if (variant != null) {
						String message = fragment.getQuantityErrorMessage(variant, fragment.selectedQuantity + 1);
						// For example, a backorder variant with a maximum of 5 at quantity 5 is
						// refused, and the message for 6 is still shown. Variants that are not on
						// backorder are also capped by their stock.
						if ((variant.getMaxOrderAmount() > fragment.selectedQuantity && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > fragment.selectedQuantity && !variant.isBackorder())) {
							int increased = fragment.selectedQuantity + 1;
							fragment.selectedQuantity = increased;
							fragment.updateQuantityControls(increased, variant, true);
						}
						fragment.showQuantityError(message);
						return;
					}
					// Without a complete selection there is no variant, so only a redraw at the
					// current quantity happens.
					fragment.updateQuantityControls(fragment.selectedQuantity, variant, true);
					return;
				}
				return;
			}
			case 2: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// The top bar counts and the activity badges are refreshed after the favourite
					// change, so they show the new wishlist size.
					if (fragment.cartManager.isFavorite(product.getId())) {
						fragment.cartManager.removeFavorite(fragment.currentProduct.getId());
						fragment.likeButton.setImageResource(IconResources.favoriteOutlineIcon());
						fragment.topBar.setFavorite(false);
					} else {
						fragment.cartManager.addFavorite(fragment.currentProduct);
						fragment.likeButton.setImageResource(IconResources.favoriteFilledIcon());
						fragment.topBar.setFavorite(true);
					}
					fragment.topBar.updateCounts(fragment.cartManager.getWishlistCount(), fragment.cartManager.getCartCount());
					ActivityHost activityHost = fragment.activityHost;
					int cartCount = fragment.cartManager.getCartCount();
					int favoriteCount = fragment.cartManager.getWishlistCount();
					((MainActivity) activityHost).updateTabBadges(favoriteCount, cartCount);
					return;
				}
				return;
			}
			default: {
				((MainActivity) fragment.activityHost).openShoppingCart();
				return;
			}
		}
	}
}
