/*
 * Handles the secondary controls on ProductPageFragment13, chosen by an action code: quantity
 * minus and plus, open the product's brand, toggle the favourite, and open the shopping cart. The
 * quantity steps change the fragment's selectedQuantity and then call the fragment's own redraw
 * and message methods. Every action except opening the cart does nothing while no product is
 * loaded.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.model.Product;
import app.model.ProductVariant;
import app.codec.IconResources;
import app.navigation.ActivityHost;

public final class ProductFragmentClickListener implements View.OnClickListener {
	public final ProductPageFragment13 fragment;
	public final int action;

	public ProductFragmentClickListener(ProductPageFragment13 fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		ProductPageFragment13 fragment = this.fragment;
		switch (action) {
			case 0: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// For a product without options or variants, the quantity is a plain counter
					// with a floor of 1. At quantity 1, 1 - 1 = 0 fails the check, so control
					// falls through to the variant path below and the quantity stays at 1.
					if (product.getOptions() == null || fragment.currentProduct.getOptions().isEmpty() || fragment.currentProduct.getVariants() == null || fragment.currentProduct.getVariants().isEmpty()) {
						int quantity = fragment.selectedQuantity;
						if (quantity - 1 >= 1) {
							int decreased = quantity - 1;
							fragment.selectedQuantity = decreased;
							fragment.setDefaultQuantity(decreased);
							return;
						}
					}
					// A variant is found only when the option selection is complete. Otherwise it
					// is null.
					ProductVariant variant = fragment.optionsAdapter.hasValidSelection() ? fragment.optionsAdapter.findVariantFor(fragment.optionsAdapter.selectedIds) : null;
					if (variant != null) {
						// The message is built for the target quantity before deciding whether to
						// step. So with a minimum of 2 and a quantity of 2, the test 2 < 2 is
						// false, the quantity stays 2, and the message for 1 is still shown.
						String message = fragment.buildQuantityMessage(variant, fragment.selectedQuantity - 1);
						if (variant.getMinOrderAmount() < fragment.selectedQuantity) {
							int decreased = fragment.selectedQuantity - 1;
							fragment.selectedQuantity = decreased;
							fragment.updateQuantityControls(decreased, variant, true);
						}
						fragment.setQuantityError(message);
						return;
					}
					// Without a resolved variant, the controls are redrawn with the unchanged
					// quantity.
					fragment.updateQuantityControls(fragment.selectedQuantity, variant, true);
					return;
				}
				return;
			}
			case 1: {
				Product product = fragment.currentProduct;
				if (product != null) {
					if (product.getOptions() == null || fragment.currentProduct.getOptions().isEmpty() || fragment.currentProduct.getVariants() == null || fragment.currentProduct.getVariants().isEmpty()) {
						// Products without options or variants have no upper limit on the
						// quantity.
						int increased = fragment.selectedQuantity + 1;
						fragment.selectedQuantity = increased;
						fragment.setDefaultQuantity(increased);
						return;
					}
					ProductVariant variant = fragment.optionsAdapter.hasValidSelection() ? fragment.optionsAdapter.findVariantFor(fragment.optionsAdapter.selectedIds) : null;
					if (variant != null) {
						String message = fragment.buildQuantityMessage(variant, fragment.selectedQuantity + 1);
						// A backorder variant can grow while the quantity is below its maximum
						// order amount. Other variants can grow while the quantity is below both
						// their stock and their maximum. For example, with stock 3, a maximum of
						// 10 and a quantity of 3, min(3, 10) is not greater than 3, so the step is
						// refused.
						if ((variant.getMaxOrderAmount() > fragment.selectedQuantity && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > fragment.selectedQuantity && !variant.isBackorder())) {
							int increased = fragment.selectedQuantity + 1;
							fragment.selectedQuantity = increased;
							fragment.updateQuantityControls(increased, variant, true);
						}
						fragment.setQuantityError(message);
						return;
					}
					fragment.updateQuantityControls(fragment.selectedQuantity, variant, true);
					return;
				}
				return;
			}
			case 2: {
				Product product = fragment.currentProduct;
				if (product != null) {
					ActivityHost activityHost = fragment.activityHost;
					long brandId = product.getBrandId();
					((MainActivity) activityHost).openBrand(brandId);
					return;
				}
				return;
			}
			case 3: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// Toggles the favourite state. The like button icon and the top bar flag are
					// set to match the new state.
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
			// Reached for action 4 and above. The add-to-cart snackbar uses this branch.
			default: {
				((MainActivity) fragment.activityHost).openShoppingCart();
				return;
			}
		}
	}
}
