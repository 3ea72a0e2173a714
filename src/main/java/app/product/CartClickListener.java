/*
 * Routes clicks on a ProductFragment3 product screen to one of several actions, picked by the
 * action number fixed at construction. Action 0 shares the product link and 1 shows the HTML
 * description in a dialog. Action 2 adds the current option selection to the local cart, unless
 * back-in-stock notifications are on and every variant is out of stock; then it logs a
 * notify-when-in-stock event instead. Any other value validates the selection and hands it to the
 * fragment's customer-aware add-to-cart method. Every branch first checks currentProduct and does
 * nothing while it is null.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;

import config.AppConfig;

import app.ui.DescriptionDialogFragment;

import app.ui.MultiHandler;

import util.FragmentTransactionUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import productoptions.ProductOptionAdapter;

import resources.ResourceUtils;

import app.analytics.Analytics;

import app.util.UiUtils;

import app.snackbar.SnackbarFactory;

import app.model.ProductVariant;

/**
 * Selects the onClick branch; the fragment supplies the product, options adapter, database and
 * views that every branch reads.
 */
public final class CartClickListener implements View.OnClickListener {
    public final int action;
    public final ProductFragment3 listFragment;
    public final Context context;

    public CartClickListener(ProductFragment3 fragment, Context ctx, int action) {
        this.action = action; this.listFragment = fragment; this.context = ctx; }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: {
                Context ctx = context;
                if (listFragment.currentProduct == null) break;
                listFragment.shareProductLink(ctx);
                break;
            }
            case 1: {
                if (listFragment.currentProduct == null) break;
                DescriptionDialogFragment dialog = DescriptionDialogFragment.newInstance(listFragment.currentProduct.getHTMLDescriptionFormatted(context, 0));
                // MultiHandler gets the fragment, the dialog and the code 22;
                // ProductActionListener passes 21 for the same dialog on a DetailPanel.
                dialog.onDismissListener = new MultiHandler(listFragment, dialog, 22);
                // Shows the description dialog through a fragment transaction
                FragmentManager manager = listFragment.getChildFragmentManager();
                FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(manager, manager);
                transaction.add(dialog, DescriptionDialogFragment.class.getSimpleName());
                // Committing with state loss allowed avoids the exception a plain commit throws
                // once the fragment's state has been saved, at the cost of the dialog possibly not
                // being restored.
                transaction.commitAllowingStateLoss();
                break;
            }
            case 2: {
                Context ctx = context;
                if (listFragment.currentProduct == null) break;
                // The notification path takes priority over adding to the cart, but only when the
                // feature check passes and allVariantsOutOfStock reports every variant
                // unavailable.
                if (AppConfig.isBackInStockNotifications2() && AppConfig.allVariantsOutOfStock(listFragment.currentProduct.getVariants(), true)) {
                    // A signed-out user only gets the login prompt, and the break skips the
                    // analytics event.
                    if (!ResourceUtils.isLoggedIn(ctx)) { ResourceUtils.showLoginPrompt(ctx); break; }
                    Bundle bundle = new Bundle();
                    Analytics.addProductParams(listFragment.currentProduct, bundle, "item_id");
                    bundle.putString("item_name", listFragment.currentProduct.getName());
                    Analytics.logEvent(ctx, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, ctx);
                } else if (listFragment.optionsAdapter.options.isEmpty() || listFragment.optionsAdapter.variants.isEmpty() || listFragment.optionsAdapter.hasValidSelection()) {
                    ProductOptionAdapter adapter = listFragment.optionsAdapter;
                    java.util.ArrayList<String> selected = adapter.selectedIds;
                    ProductVariant variant = adapter.findVariantFor(selected);
                    // With no matching variant, the cart row is keyed by an empty variant id and
                    // stored with a tax rate of 0.0.
                    String variantId = variant == null ? "" : variant.getId();
                    double taxRate = variant == null ? 0.0 : variant.getTaxRate();
                    // The existing row is looked up by product id, variant id and selected option
                    // ids; a match has its quantity raised by one, e.g. 2 becomes 3, otherwise a
                    // new row starts at quantity 1.
                    CartItem existing = listFragment.productDatabase.findCartItem(listFragment.currentProduct.getId(), variantId, selected);
                    if (existing != null) {
                        listFragment.productDatabase.updateCartItemQuantity(listFragment.currentProduct.getId(), variantId, selected, existing.getQuantity() + 1, true);
                    } else {
                        listFragment.productDatabase.addCartItem(listFragment.currentProduct, variantId, selected, listFragment.optionsAdapter.getSelectableOptions(), taxRate, 1);
                    }
                    // Counts are read back after the write so the top bar and the tab badges show
                    // the new totals; the cast below requires productPageHost to be a
                    // MainActivity.
                    int total = listFragment.productDatabase.getWishlistCount();
                    int qty = listFragment.productDatabase.getCartCount();
                    listFragment.topBar.updateCounts(total, qty);
                    ((MainActivity) listFragment.productPageHost).updateTabBadges(listFragment.productDatabase.getWishlistCount(), listFragment.productDatabase.getCartCount());
                    Snackbar snack = SnackbarFactory.make(listFragment.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                    // The snackbar action reuses SecondaryFavouriteListener with action 1, which
                    // falls to its default branch and opens the shopping cart.
                    snack.setAction(ResourceUtils.getString(R.string.snackbar_open), new SecondaryFavouriteListener(listFragment, 1));
                    listFragment.pendingSnackbar = snack;
                    snack.show();
                    break;
                } else {
                    // Invalid selection: shows the please-select text, a colon, then the
                    // unavailable option names joined by ", ", e.g. two names Size and Colour give
                    // "...: Size, Colour".
                    UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", listFragment.optionsAdapter.getUnavailableOptions())}, ctx);
                }
                break;
            }
            default: {
                Context ctx = context;
                if (listFragment.currentProduct == null) break;
                // This is action 2's validity test negated: the message appears only when options
                // and variants both exist and the adapter rejects the selection.
                if (!listFragment.optionsAdapter.options.isEmpty() && !listFragment.optionsAdapter.variants.isEmpty() && !listFragment.optionsAdapter.hasValidSelection()) {
                    UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", listFragment.optionsAdapter.getUnavailableOptions())}, ctx);
                } else {
                    // The adapter's own selectedIds list is passed here, not a copy as in
                    // ProductActionListener.
                    listFragment.addToCartWithCustomer(ctx, listFragment.optionsAdapter.selectedIds);
                }
                break;
            }
        }
    }
}
