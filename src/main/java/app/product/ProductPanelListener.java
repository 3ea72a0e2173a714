/*
 * Handles clicks on a ProductFragmentThird product screen through its ProductOptionAdapter, with
 * the action number chosen at construction. Action 0 logs a notify-when-in-stock event when
 * enabled and every variant is out of stock; otherwise it adds the selection to the local cart,
 * refreshes counts and shows a snackbar. Action 1 passes the selection to the customer-aware
 * add-to-cart method. Any other value expands or collapses the HTML description in a WebView.
 * Every branch does nothing while currentProduct is null.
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

import com.google.android.material.snackbar.Snackbar;

import productoptions.ProductOptionAdapter;

import resources.ResourceUtils;

import app.analytics.Analytics;

import app.util.UiUtils;

import app.snackbar.SnackbarFactory;

import app.model.ProductVariant;

public final class ProductPanelListener implements View.OnClickListener {
    public final int action;
    public final ProductFragmentThird fragment;
    public final Context context;

    public ProductPanelListener(ProductFragmentThird fragment, Context ctx, int action) {
        this.action = action; this.fragment = fragment; this.context = ctx; }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: {
                Context ctx = context;
                if (fragment.currentProduct == null) break;
                if (AppConfig.isBackInStockNotifications2() && AppConfig.allVariantsOutOfStock(fragment.currentProduct.getVariants(), true)) {
                    // A signed-out user gets the login prompt, and the break skips the analytics
                    // event.
                    if (!ResourceUtils.isLoggedIn(ctx)) { ResourceUtils.showLoginPrompt(ctx); break; }
                    Bundle bundle = new Bundle();
                    Analytics.addProductParams(fragment.currentProduct, bundle, "item_id");
                    bundle.putString("item_name", fragment.currentProduct.getName());
                    Analytics.logEvent(ctx, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, ctx);
                } else if (fragment.optionsAdapter.options.isEmpty() || fragment.optionsAdapter.variants.isEmpty() || fragment.optionsAdapter.hasValidSelection()) {
                    ProductOptionAdapter adapter = fragment.optionsAdapter;
                    java.util.ArrayList<String> selected = adapter.selectedIds;
                    ProductVariant variant = adapter.findVariantFor(selected);
                    // No matching variant means an empty variant id and a tax rate of 0.0 for the
                    // cart row.
                    String variantId = variant == null ? "" : variant.getId();
                    double taxRate = variant == null ? 0.0 : variant.getTaxRate();
                    // The lookup uses product id, variant id and the selected ids; a found row
                    // goes from quantity n to n + 1, e.g. 1 to 2, otherwise a row is added with
                    // quantity 1.
                    CartItem existing = fragment.productDatabase.findCartItem(fragment.currentProduct.getId(), variantId, selected);
                    if (existing != null) {
                        fragment.productDatabase.updateCartItemQuantity(fragment.currentProduct.getId(), variantId, selected, existing.getQuantity() + 1, true);
                    } else {
                        fragment.productDatabase.addCartItem(fragment.currentProduct, variantId, selected, fragment.optionsAdapter.getSelectableOptions(), taxRate, 1);
                    }
                    // Counts are re-read after the write; the cast below needs productPageHost to
                    // be a MainActivity.
                    int total = fragment.productDatabase.getWishlistCount();
                    int qty = fragment.productDatabase.getCartCount();
                    fragment.topBar.updateCounts(total, qty);
                    ((MainActivity) fragment.productPageHost).updateTabBadges(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());
                    Snackbar snack = SnackbarFactory.make(fragment.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                    // WishlistClickListener3 with action 2 reaches its default branch, so the
                    // snackbar's open action shows the shopping cart.
                    snack.setAction(ResourceUtils.getString(R.string.snackbar_open), new WishlistClickListener3(fragment, 2));
                    fragment.pendingSnackbar = snack;
                    snack.show();
                    break;
                } else {
                    // Lists the unavailable option names joined by ", " after the please-select
                    // text.
                    UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", fragment.optionsAdapter.getUnavailableOptions())}, ctx);
                }
                break;
            }
            case 1: {
                Context ctx = context;
                if (fragment.currentProduct == null) break;
                if (fragment.optionsAdapter.options.isEmpty() || fragment.optionsAdapter.variants.isEmpty() || fragment.optionsAdapter.hasValidSelection()) {
                    // Passes the adapter's live selectedIds list, not a copy.
                    fragment.addToCartWithCustomer(ctx, fragment.optionsAdapter.selectedIds);
                } else {
                    UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", fragment.optionsAdapter.getUnavailableOptions())}, ctx);
                }
                break;
            }
            default: {
                Context ctx = context;
                if (fragment.currentProduct == null) break;
                // The flag is flipped first, so the branch below renders the new state: the first
                // click after false shows the expanded text.
                fragment.descriptionExpanded = !fragment.descriptionExpanded;
                if (fragment.descriptionExpanded) {
                    // Expanded view passes 0 to the formatter and switches the label to read-less.
                    fragment.descriptionWebView.loadDataWithBaseURL(null, fragment.currentProduct.getHTMLDescriptionFormatted(ctx, 0), "text/html", "UTF-8", null);
                    fragment.readMoreTitle.setText(ResourceUtils.getString(R.string.read_less));
                } else {
                    // Collapsed view passes 300 instead; only this branch sets the WebView and
                    // label visible explicitly.
                    fragment.descriptionWebView.loadDataWithBaseURL(null, fragment.currentProduct.getHTMLDescriptionFormatted(ctx, 300), "text/html", "UTF-8", null);
                    fragment.descriptionWebView.setVisibility(View.VISIBLE);
                    fragment.readMoreTitle.setVisibility(View.VISIBLE);
                    fragment.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
                }
                break;
            }
        }
    }
}
