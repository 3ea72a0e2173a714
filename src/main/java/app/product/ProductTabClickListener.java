/*
 * Handles the button actions of a ProductPageFragment7 product page, picked by an action code
 * given at construction. Code 0 adds the selected variant to the cart, one unit per tap, or asks
 * for a back-in-stock notice. Code 1 hands the selected option ids to the owner's customer cart
 * path. Code 2 toggles the description between full and shortened, and any other code shares the
 * product link. All branches act through the owner's fields and are skipped while no product is
 * loaded.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import config.AppConfig;
import app.analytics.Analytics;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.model.ProductVariant;
import app.util.UiUtils;

/** External class for ProductPageFragment7 - clicks and actions */
public final class ProductTabClickListener implements View.OnClickListener {

    public final ProductPageFragment7 owner;
    public final Context context;
    /**
     * Selects the onClick branch and stays fixed for the listener's life.
     */
    public final int action;

    public ProductTabClickListener(ProductPageFragment7 owner, Context context, int action) {
        this.owner = owner;
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Add to cart, or ask to be notified when back in stock
                if (owner.loadedProduct != null) {
                    // The notice path needs both the config flag and every variant reported out of
                    // stock.
                    if (AppConfig. isBackInStockNotifications2() && AppConfig. allVariantsOutOfStock(owner.loadedProduct.getVariants(), true)) {
                        // Without the permission, this tap only requests it and sends no event.
                        if (!ResourceUtils.hasPermission(context)) {
                            ResourceUtils.requestPermission(context);
                        } else {
                            Bundle b = new Bundle();
                            Analytics.addProductParams(owner.loadedProduct, b, "item_id");
                            b.putString("item_name", owner.loadedProduct.getName());
                            Analytics.sendEvent(context, "notify_when_in_stock", b, R.string.receive_when_in_stock, context);
                        }
                    } else {

                        // Selection is enforced only when the adapter has both options and
                        // variants; the toast names the options still missing, separated by
                        // commas.
                        if (!owner.optionsAdapter. options.isEmpty() && !owner.optionsAdapter. variants.isEmpty() && !owner.optionsAdapter. hasValidSelection()) {
                            UiUtils.showToast("%s: %s", new Object[]{ResourceUtils. getString(R.string.please_select), TextUtils.join(", ", owner.optionsAdapter. getUnavailableOptions())}, context);
                        } else {

                            // No quantity limit is checked here, unlike the add path of
                            // ProductPageClickListener2.
                            ArrayList select = owner.optionsAdapter.selectedIds;
                            ProductVariant selectedVariant = owner.optionsAdapter. findVariantFor(select);
                            // With no matching variant, the item is keyed by an empty variant id
                            // and a tax rate of 0.
                            String variantId = selectedVariant == null ? "" : selectedVariant.getId();
                            double taxRate = selectedVariant == null ? 0 : selectedVariant.getTaxRate();
                            // The cart line is matched on product id, variant id and selected
                            // option ids together.
                            CartItem existing = owner.cartManager. findCartItem(owner.loadedProduct.getId(), variantId, select);
                            if (existing != null) {
                                // Each tap adds exactly one unit: an existing line with quantity 2
                                // becomes 3, and a new line starts at 1.
                                owner.cartManager. updateCartItem(owner.loadedProduct.getId(), variantId, select, existing .getQuantity() + 1, true);
                            } else { owner.cartManager. addToCart(owner.loadedProduct, variantId, select, owner.optionsAdapter. getSelectableOptions(), taxRate, 1); }
                            // Counts are read after the change, so the top bar and tab badges show
                            // the new totals.
                            owner.topBar.updateCounts(owner.cartManager. getWishlistCount(), owner.cartManager. getCartCount());
                            ((MainActivity) owner.activityHost). updateTabBadges(owner.cartManager. getWishlistCount(), owner.cartManager. getCartCount());
                            owner.pendingSnackbar = SnackbarFactory.makeSnackbar(owner.rootView, ResourceUtils. getString(R.string.snackbar_item_added_to_cart), -1);
                            // WishlistClickListener2 with code 1 falls to its default branch, so
                            // the snackbar's open action opens the shopping cart.
                            owner.pendingSnackbar. setAction(ResourceUtils. getString(R.string.snackbar_open), new WishlistClickListener2(owner, 1));
                            owner.pendingSnackbar. show();
                        }
                    }
                }
            } break;
            case 1: {
                // Hand the selected options on once the selection is complete
                if (owner.loadedProduct != null) {
                    // Same completeness rule as the add path, without the stock branch.
                    if (!owner.optionsAdapter. options.isEmpty() && !owner.optionsAdapter. variants.isEmpty() && !owner.optionsAdapter. hasValidSelection()) {
                        UiUtils.showToast("%s: %s", new Object[]{ResourceUtils. getString(R.string.please_select), TextUtils.join(", ", owner.optionsAdapter. getUnavailableOptions())}, context);
                    } else {
                        owner.addToCartWithCustomer(context, owner.optionsAdapter.selectedIds);
                    }
                }
            } break;
            case 2: {
                // Expand/collapse description
                if (owner.loadedProduct != null) {
                    // The flag is flipped first, so the branch below renders the new state.
                    owner.isDescriptionExpanded = ! owner.isDescriptionExpanded;
                    if (owner.isDescriptionExpanded) {
                        // Passes 0 to the formatter when expanded and 300 when collapsed.
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.loadedProduct. getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                        owner.readMoreView.setText(ResourceUtils. getString(R.string.read_less));
                    } else {
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.loadedProduct. getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                        // Collapsing makes the web view and the read-more label visible again,
                        // whatever state they were left in; this page has no arrow to update.
                        owner.descriptionWebView.setVisibility(View. VISIBLE);
                        owner.readMoreView.setVisibility(View. VISIBLE);
                        owner.readMoreView.setText(ResourceUtils. getString(R.string.read_more));
                    }
                }
            } break;
            default: {
                // Share
                if (owner.loadedProduct != null) { owner.shareProductLink(context); }
            } break;
        }
    }
}
