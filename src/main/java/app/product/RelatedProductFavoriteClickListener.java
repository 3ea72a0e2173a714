/*
 * Handles two buttons on ProductPageFragment12, chosen by an action code: 0 toggles the loaded
 * product's favourite state through the fragment's CartManager and then refreshes the floating
 * like button, the top bar and the activity's tab badges, and any other value opens the shopping
 * cart.
 */
package app.product;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.model.Product;
import app.codec.IconResources;
import app.navigation.ActivityHost;

public final class RelatedProductFavoriteClickListener implements View.OnClickListener {
	public final ProductPageFragment12 fragment;
	public final int action;

	public RelatedProductFavoriteClickListener(ProductPageFragment12 fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		ProductPageFragment12 fragment = this.fragment;
		switch (action) {
			case 0: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// The favourite state is read from CartManager first, and the icon and top bar
					// flag are then set to the opposite state.
					if (fragment.cartManager.isFavorite(product.getId())) {
						fragment.cartManager.removeFavorite(fragment.currentProduct.getId());
						fragment.likeFab.setImageResource(IconResources.favoriteOutlineIcon());
						fragment.topBar.setFavorite(false);
					} else {
						fragment.cartManager.addFavorite(fragment.currentProduct);
						fragment.likeFab.setImageResource(IconResources.favoriteFilledIcon());
						fragment.topBar.setFavorite(true);
					}
					// The counts are read after the change so the badges show the new wishlist
					// total. updateTabBadges takes the favourite count first.
					fragment.topBar.updateCounts(fragment.cartManager.getWishlistCount(), fragment.cartManager.getCartCount());
					ActivityHost activityHost = fragment.activityHost;
					int cartCount = fragment.cartManager.getCartCount();
					int favoriteCount = fragment.cartManager.getWishlistCount();
					((MainActivity) activityHost).updateTabBadges(favoriteCount, cartCount);
					return;
				}
				return;
			}
			// This branch does not need a loaded product.
			default: {
				((MainActivity) fragment.activityHost).openShoppingCart();
				return;
			}
		}
	}
}
