/*
 * Handles taps on ProductPageFragment2's product buttons, one listener per button, with the kind
 * fixed at construction. Taps are ignored until the page holds a product. Share and read more act
 * at once; add and express checkout first check the option choice held in the page's
 * ProductOptionAdapter. A successful add writes the cart through the page's productDatabase,
 * refreshes the counts in the top bar and the MainActivity tabs, and shows a snackbar that opens
 * the cart.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.analytics.Analytics;
import app.model.ProductVariant;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;

/**
 * The add-to-cart (kind 0), express checkout (kind 1), read more (kind 2) and share (kind 3)
 * buttons of ProductPageFragment2. Adding needs a valid option choice; a product whose variants
 * are all out of stock signs the customer up for the back-in-stock notice instead, when the shop
 * offers it.
 */
public final class ContentViewHolder implements View.OnClickListener {

    public final ProductPageFragment2 fragment;
    public final Context context;
    public final int kind;

    public ContentViewHolder(ProductPageFragment2 fragment, Context context, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (fragment.currentProduct == null) {
            return;
        }
        if (kind == 3) {
            fragment.shareProductLink(context);
            return;
        }
        if (kind == 2) {
            // The description opens in full, or goes back to its first 300 characters.
            fragment.descriptionExpanded = !fragment.descriptionExpanded;
            // The flag is flipped first, so both the HTML and the label read the new state; 0 is
            // passed as the length when the description is expanded.
            fragment.descriptionWebView.loadDataWithBaseURL(null, fragment.currentProduct.getHTMLDescriptionFormatted(context,
                    fragment.descriptionExpanded ? 0 : 300), "text/html", "UTF-8", null);
            fragment.readMoreTitle.setText(ResourceUtils.getString(fragment.descriptionExpanded ? R.string.read_less : R.string.read_more));
            return;
        }
        final ProductOptionAdapter options = fragment.optionsAdapter;
        // A choice counts as valid when the product has no options or no variants, or when the
        // adapter reports a valid selection.
        final boolean validChoice = options.options.isEmpty() || options.variants.isEmpty() || options.hasValidSelection();
        // Only kind 0 switches to the back-in-stock path; express checkout on a sold-out product
        // still goes through the choice check. This test runs before the choice check, so adding a
        // sold-out product never shows the please-select message.
        if (kind == 0 && AppConfig.isBackInStockNotifications2()
                && AppConfig.allVariantsOutOfStock(fragment.currentProduct.getVariants(), true)) {
            // A guest gets the login prompt, and no event is logged.
            if (!ResourceUtils.isLoggedIn(context)) {
                ResourceUtils.showLoginPrompt(context);
                return;
            }
            final Bundle bundle = new Bundle();
            Analytics.addProductParams(fragment.currentProduct, bundle, "item_id");
            bundle.putString("item_name", fragment.currentProduct.getName());
            Analytics.logEvent(context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, context);
        } else if (!validChoice) {
            // The please_select text followed by the names from getUnavailableOptions, joined with
            // commas, e.g. "Size, Colour".
            UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select),
                    TextUtils.join(", ", options.getUnavailableOptions())}, context);
        } else if (kind == 1) {
            fragment.addToCartWithCustomer(context, options.selectedIds);
        } else {
            addToCart(options);
        }
    }

    private void addToCart(ProductOptionAdapter options) {
        final java.util.ArrayList<String> selected = options.selectedIds;
        final ProductVariant variant = options.findVariantFor(selected);
        // With no matching variant, the id is empty and the tax rate is 0.0, and the item is still
        // added.
        final String variantId = variant == null ? "" : variant.getId();
        final double taxRate = variant == null ? 0.0 : variant.getTaxRate();
        final CartItem existing = fragment.productDatabase.findCartItem(fragment.currentProduct.getId(), variantId, selected);
        // A cart line with the same product, variant and values gets its quantity raised by 1;
        // otherwise a new line with quantity 1 is added.
        if (existing != null) {
            fragment.productDatabase.updateCartItemQuantity(fragment.currentProduct.getId(), variantId, selected, existing.getQuantity() + 1, true);
        } else {
            fragment.productDatabase.addCartItem(fragment.currentProduct, variantId, selected, options.getSelectableOptions(), taxRate, 1);
        }
        // The cast requires the page to be hosted by MainActivity.
        final MainActivity activity = (MainActivity) fragment.productPageHost;
        // The counts are read after the cart write, so they include this item.
        fragment.topBar.updateCounts(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());
        activity.updateTabBadges(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());
        // -1 is Snackbar.LENGTH_SHORT.
        final Snackbar snackbar = SnackbarFactory.make(fragment.getView(), ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), button -> activity.openShoppingCart());
        fragment.pendingSnackbar = snackbar;
        snackbar.show();
    }
}
