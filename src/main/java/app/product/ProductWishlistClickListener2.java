/*
 * Handles the purchase buttons on ProductPageFragment12, chosen by an action code: 0 adds to cart
 * or asks to be notified when back in stock, 1 buys with a customer, 2 shares, and any other value
 * shows the full description in a dialog. An incomplete option choice opens the fragment's variant
 * picker instead of showing an error. Complete choices are passed on as a copy of the fragment's
 * selectedVariants list.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;

import nl.galnolix.galnolix.R;

import app.analytics.Analytics;
import app.model.Product;
import app.codec.StoreSettings;
import app.ui.DescriptionDialogFragment;
import util.FragmentTransactionUtils;
import app.task.IndexedRunnable;
import resources.ResourceUtils;

public final class ProductWishlistClickListener2 implements View.OnClickListener {
	public final Context context;
	public final ProductPageFragment12 fragment;
	public final int action;

	public ProductWishlistClickListener2(ProductPageFragment12 productPageFragment12, Context context, int action) {
		this.action = action;
		this.fragment = productPageFragment12;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		Context context = this.context;
		ProductPageFragment12 fragment = this.fragment;
		switch (action) {
			case 0: {
				if (fragment.currentProduct != null) {
					// With stock notifications on and the product out of stock, the press records
					// a notify-when-in-stock event with the product id and name instead of adding
					// to the cart. A user who is not logged in is sent to login first.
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
					// Whether the selection is complete is decided by
					// StoreSettings.isSelectionComplete over the fragment's options and selected
					// variants. This check is skipped when either list is empty.
					if (!fragment.options.isEmpty() && !fragment.variants.isEmpty() && !StoreSettings.isSelectionComplete(fragment.options, fragment.selectedVariants)) {
						// The last argument is false here and true in action 1. That flag is the
						// only difference between the two picker calls.
						fragment.showVariantPicker(context, fragment.selectedVariants, false);
						return;
					}
					// A new list is passed, so later edits to the fragment's selectedVariants do
					// not change what addToCart received.
					fragment.addToCart(new ArrayList<>(fragment.selectedVariants));
					return;
				}
				return;
			}
			case 1: {
				if (fragment.currentProduct != null) {
					if (!fragment.options.isEmpty() && !fragment.variants.isEmpty() && !StoreSettings.isSelectionComplete(fragment.options, fragment.selectedVariants)) {
						fragment.showVariantPicker(context, fragment.selectedVariants, true);
						return;
					}
					fragment.addToCartWithCustomer(context, new ArrayList<>(fragment.selectedVariants));
					return;
				}
				return;
			}
			case 2: {
				if (fragment.currentProduct == null) {
					return;
				}
				fragment.shareProductLink(context);
				return;
			}
			default: {
				Product product = fragment.currentProduct;
				if (product != null) {
					DescriptionDialogFragment dialog = DescriptionDialogFragment.newInstance(product.getHTMLDescriptionFormatted(context, 0));
					// The presenter is attached before the transaction adds the dialog.
					dialog.presenter = new IndexedRunnable(23, fragment, dialog);
					FragmentManager fragmentManager = fragment.getChildFragmentManager();
					FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
					// The dialog is added without a container and tagged with the dialog class's
					// simple name.
					transaction.add(dialog, DescriptionDialogFragment.class.getSimpleName());
					// commitAllowingStateLoss does not throw if the fragment's state has already
					// been saved. In that case the dialog may be missing after a restore.
					transaction.commitAllowingStateLoss();
					return;
				}
				return;
			}
		}
	}
}
