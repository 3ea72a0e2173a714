/*
 * Handles the button actions of a ProductFragment2 product page, chosen by an action code given at
 * construction. Code 0 adds the selected variant, in the chosen quantity, to the cart, or asks for
 * a back-in-stock notice when that applies. Code 1 passes the selected option ids to the owner's
 * customer cart path. Code 2 shares the product link, and any other code toggles the description
 * between its full and shortened form. Every action reads and writes the owner's fields directly
 * and does nothing until a product is loaded.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import config.AppConfig;
import app.codec.AppUtilsKt;
import app.analytics.Analytics;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.model.ProductVariant;
import app.util.UiUtils;

/** External class for ProductFragment2 - clicks and actions */
public final class ProductPageClickListener2 implements View.OnClickListener {

    public final ProductFragment2 owner;
    public final Context context;
    /**
     * Selects which branch of onClick runs and stays fixed for the listener's life.
     */
    public final int action;

    public ProductPageClickListener2(ProductFragment2 owner, Context context, int action) {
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
                    // The notice path runs only when the config flag is on and every variant is
                    // reported out of stock; otherwise the normal add-to-cart flow runs.
                    if (AppConfig.isBackInStockNotifications2() && AppConfig.allVariantsOutOfStock(owner.loadedProduct.getVariants(), true)) {
                        // A guest is sent to log in, and this tap ends there without sending the
                        // event.
                        if (! ResourceUtils.isLoggedIn(context)) {
                            ResourceUtils.requestLogin(context);
                        } else {
                            Bundle b = new Bundle();
                            Analytics.addProductParams(owner.loadedProduct, b, "item_id");
                            b.putString("item_name", owner.loadedProduct.getName());
                            // The event carries the product parameters under item_id, plus the
                            // product name.
                            Analytics.sendEvent(context, "notify_when_in_stock", b, R.string.receive_when_in_stock, context);
                        }
                    } else {

                        // Selection is enforced only when the adapter holds both options and
                        // variants, so a product without either goes straight to adding; the toast
                        // lists the options still missing, separated by commas.
                        if (!owner.optionsAdapter.options.isEmpty() && !owner.optionsAdapter.variants.isEmpty() && !owner.optionsAdapter.hasValidSelection()) {
                            UiUtils.showFormattedToast("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions())}, context);
                        } else {

                            // The quantity check runs only for products that have both options and
                            // variants and a complete selection that maps to a variant; an error
                            // message from the owner is shown in a dialog, and the return stops
                            // the add before the cart changes.
                            if (owner.loadedProduct.getOptions() != null && !owner.loadedProduct.getOptions().isEmpty() && owner.loadedProduct.getVariants() != null && !owner.loadedProduct.getVariants().isEmpty()) {
                                ProductVariant v = owner.optionsAdapter.hasValidSelection() ? owner.optionsAdapter.findVariantFor(owner.optionsAdapter.selectedIds) : null;
                                if (v != null) {
                                    String err = owner.getQuantityErrorMessage(v, owner.selectedQuantity);
                                    if (err != null) {
                                        AppUtilsKt.createCloseDialog(context, err).show();
                                        return;
                                    }
                                }
                            }

                            ArrayList select = owner.optionsAdapter.selectedIds;
                            // The variant is looked up again here because the check above ran only
                            // for products with options and variants.
                            ProductVariant selectedVariant = owner.optionsAdapter.findVariantFor(select);
                            // With no matching variant, the item is keyed by an empty variant id
                            // and a tax rate of 0.
                            String variantId = selectedVariant == null ? "" : selectedVariant.getId();
                            double taxRate = selectedVariant == null ? 0 : selectedVariant.getTaxRate();
                            // A cart line is looked up by product id, variant id and selected
                            // option ids together.
                            CartItem existing = owner.cartManager.findCartItem(owner.loadedProduct.getId(), variantId, select);
                            if (existing != null) {
                                long productId = owner.loadedProduct.getId();
                                int currentQuantity = existing .getQuantity();
                                // The chosen quantity is added to what is already in the cart, so
                                // 2 already there plus 3 selected gives 5.
                                int newQuantity = currentQuantity + owner.selectedQuantity;
                                owner.cartManager.updateCartItem(productId, variantId, select, newQuantity, true);
                            } else { owner.cartManager.addToCart(owner.loadedProduct, variantId, select, owner.optionsAdapter.getSelectableOptions(), taxRate, owner.selectedQuantity); }
                            // Counts are read after the cart change, so the top bar and tab badges
                            // show the new totals.
                            owner.topBar.updateCounts(owner.cartManager.getWishlistCount(), owner.cartManager.getCartCount());
                            ((MainActivity) owner.activityHost).updateTabBadges(owner.cartManager.getWishlistCount(), owner.cartManager.getCartCount());
                            // The snackbar is kept on the owner, and its open action is handled by
                            // QuantityClickListener2 with code 4.
                            owner.pendingSnackbar = SnackbarFactory.makeSnackbar(owner.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                            owner.pendingSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), new QuantityClickListener2(owner, 4));
                            owner.pendingSnackbar.show();
                        }
                    }
                }
            } break;
            case 1: {
                // Hand the selected options on once the selection is complete
                if (owner.loadedProduct != null) {
                    // Same completeness rule as the add path, but with no stock or quantity
                    // checks.
                    if (!owner.optionsAdapter.options.isEmpty() && !owner.optionsAdapter.variants.isEmpty() && !owner.optionsAdapter.hasValidSelection()) {
                        UiUtils.showFormattedToast("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions())}, context);
                    } else {
                        owner.addToCartWithCustomer(context, owner.optionsAdapter.selectedIds);
                    }
                }
            } break;
            case 2: {
                // Share
                if (owner.loadedProduct != null) { owner.shareProductLink(context); }
            } break;
            default: {
                // Expand/collapse description
                if (owner.loadedProduct != null) {
                    // The flag is flipped first, so the branch below renders the new state.
                    owner.descriptionExpanded = !owner.descriptionExpanded;
                    if (owner.descriptionExpanded) {
                        // The expanded view passes 0 to the formatter, and the collapsed view
                        // passes 300.
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.loadedProduct.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                        owner.readMoreTitle.setText(ResourceUtils.getString(R.string.read_less));
                    } else {
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.loadedProduct.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                        // Collapsing makes the web view and both read-more controls visible again,
                        // whatever state they were left in.
                        owner.descriptionWebView.setVisibility(View.VISIBLE);
                        owner.readMoreTitle.setVisibility(View.VISIBLE);
                        owner.readMoreArrow.setVisibility(View.VISIBLE);
                        owner.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
                    }

                    // The arrow points up while expanded and down while collapsed.
                    owner.readMoreArrow.setImageResource(owner.descriptionExpanded ? R.drawable.icon_triangular_up : R.drawable.icon_triangular_down);

                }
            } break;
        }
    }
}
