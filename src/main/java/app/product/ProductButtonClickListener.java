/*
 * Handles clicks on the main buttons of ProductPageFragment13, chosen by an action code: add to
 * cart or ask to be notified when back in stock, buy with a customer, share, and expand or
 * collapse the description. Each action reads the fragment's loaded product, its options adapter
 * selection and its quantity, and does nothing while no product is loaded. Adding to the cart goes
 * through the fragment's CartManager, then refreshes the top bar counts and the activity's tab
 * badges, then shows a snackbar that links to the cart.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;

import app.analytics.Analytics;
import app.model.Product;
import app.model.ProductVariant;
import app.codec.AppUtilsKt;
import app.codec.StoreSettings;
import app.analytics.CartManager;
import app.navigation.ActivityHost;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import resources.ResourceUtils;

public final class ProductButtonClickListener implements View.OnClickListener {
	public final Context context;
	public final ProductPageFragment13 fragment;
	/**
	 * 0 adds to cart, 1 buys, 2 shares, and any other value toggles the description.
	 */
	public final int action;

	public ProductButtonClickListener(ProductPageFragment13 fragment, Context context, int action) {
		this.action = action;
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		String errorMessage;
		int action = this.action;
		Context context = this.context;
		ProductPageFragment13 fragment = this.fragment;
		switch (action) {
			case 0: {
				if (fragment.currentProduct != null) {
					// When stock notifications are on and the variants count as out of stock, the
					// button asks to be notified instead of adding to the cart. A user who is not
					// logged in is sent to login first, and nothing is recorded.
					if (StoreSettings.isStockNotificationEnabled() && StoreSettings.isOutOfStock(fragment.currentProduct.getVariants(), true)) {
						if (!ResourceUtils.isLoggedIn(context)) {
							ResourceUtils.showLogin(context);
							return;
						}
						Bundle params = new Bundle();
						Analytics.putProductId(fragment.currentProduct, params, "item_id");
						params.putString("item_name", fragment.currentProduct.getName());
						Analytics.logEvent(context, "notify_when_in_stock", params, R.string.receive_when_in_stock, context);
						return;
					}
					// This check applies only when the adapter holds both options and variants.
					// The message is the "please select" label, a colon, then the missing option
					// names joined with commas.
					if (!fragment.optionsAdapter.options.isEmpty() && !fragment.optionsAdapter.variants.isEmpty() && !fragment.optionsAdapter.hasValidSelection()) {
						UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", fragment.optionsAdapter.getMissingOptionNames())}, context);
						return;
					}
					// The quantity is checked only for products with options and variants whose
					// selection resolves to one variant. A non-null message means the selected
					// quantity breaks that variant's limits, so it is shown as a toast and nothing
					// is added.
					if (fragment.currentProduct.getOptions() != null && !fragment.currentProduct.getOptions().isEmpty() && fragment.currentProduct.getVariants() != null && !fragment.currentProduct.getVariants().isEmpty()) {
						ProductVariant selectedVariant = fragment.optionsAdapter.hasValidSelection() ? fragment.optionsAdapter.findVariantFor(fragment.optionsAdapter.selectedIds) : null;
						if (selectedVariant != null && (errorMessage = fragment.buildQuantityMessage(selectedVariant, fragment.selectedQuantity)) != null) {
							AppUtilsKt.makeToast(context, errorMessage).show();
							return;
						}
					}
					// For a product without variants, the lookup yields null, so the item is
					// stored with an empty variant id and a tax rate of 0.0.
					ArrayList selectedIds = fragment.optionsAdapter.selectedIds;
					ProductVariant variant = fragment.optionsAdapter.findVariantFor(selectedIds);
					String variantId = variant == null ? "" : variant.getId();
					double taxRate = variant == null ? 0.0d : variant.getTaxRate();
					// An existing line with the same product, variant and selection has its
					// quantity raised instead of a new line being added. For example, 2 already in
					// the cart plus 3 selected gives 5.
					CartItem cartItem = fragment.cartManager.findCartItem(fragment.currentProduct.getId(), variantId, selectedIds);
					if (cartItem != null) {
						CartManager cartManager = fragment.cartManager;
						long id = fragment.currentProduct.getId();
						int quantity = cartItem.getQuantity();
						cartManager.updateQuantity(id, variantId, selectedIds, fragment.selectedQuantity + quantity, true);
					} else {
						fragment.cartManager.addItem(fragment.currentProduct, variantId, selectedIds, fragment.optionsAdapter.getSelectedValues(), taxRate, fragment.selectedQuantity);
					}
					// The counts are read after the cart change, so the top bar and the badges
					// show the new totals. updateTabBadges takes the favourite count first and the
					// cart count second.
					fragment.topBar.updateCounts(fragment.cartManager.getWishlistCount(), fragment.cartManager.getCartCount());
					ActivityHost activityHost = fragment.activityHost;
					int cartCount = fragment.cartManager.getCartCount();
					int favoriteCount = fragment.cartManager.getWishlistCount();
					((MainActivity) activityHost).updateTabBadges(favoriteCount, cartCount);
					Snackbar snackbar = SnackbarFactory.make(fragment.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
					// The snackbar's action uses ProductFragmentClickListener with action 4. That
					// falls to its default branch, which opens the shopping cart.
					snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), new ProductFragmentClickListener(fragment, 4));
					fragment.pendingSnackbar = snackbar;
					snackbar.show();
					return;
				}
				return;
			}
			case 1: {
				if (fragment.currentProduct != null) {
					if (fragment.optionsAdapter.options.isEmpty() || fragment.optionsAdapter.variants.isEmpty() || fragment.optionsAdapter.hasValidSelection()) {
						// The adapter's own selectedIds list is passed on, not a copy.
						fragment.addToCartWithCustomer(context, fragment.optionsAdapter.selectedIds);
						return;
					} else {
						UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", fragment.optionsAdapter.getMissingOptionNames())}, context);
						return;
					}
				}
				return;
			}
			case 2: {
				if (fragment.currentProduct != null) {
					fragment.shareProductLink(context);
					return;
				}
				return;
			}
			default: {
				Product product = fragment.currentProduct;
				if (product != null) {
					// The flag is flipped before loading, so the branch below renders the new
					// state. The expanded form passes 0 to getHTMLDescriptionFormatted and the
					// collapsed form passes 300.
					fragment.descriptionExpanded = !fragment.descriptionExpanded;
					if (fragment.descriptionExpanded) {
						fragment.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
						fragment.readMoreText.setText(ResourceUtils.getString(R.string.read_less));
					} else {
						// Collapsing also forces the WebView and both read-more controls back to
						// VISIBLE.
						fragment.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
						fragment.descriptionWebView.setVisibility(View.VISIBLE);
						fragment.readMoreText.setVisibility(View.VISIBLE);
						fragment.readMoreArrow.setVisibility(View.VISIBLE);
						fragment.readMoreText.setText(ResourceUtils.getString(R.string.read_more));
					}
					// The arrow points up while expanded and down while collapsed.
					fragment.readMoreArrow.setImageResource(fragment.descriptionExpanded ? R.drawable.icon_triangular_up : R.drawable.icon_triangular_down);
					return;
				}
				return;
			}
		}
	}
}
