/*
 * Dispatches one click of a product detail button against the fragment's shared state, and every
 * mode does nothing while currentProduct is null. Modes 0 and 1 both refuse an incomplete option
 * selection and name the unavailable options instead. Adding to the cart reads the adapter's
 * selected ids and selectedQuantity and goes through cartManager, then refreshes the page
 * callback, the activity's tab badges and a snackbar. The description toggle flips
 * descriptionExpanded and reloads the web view, so the flag and the shown HTML change together.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;

import config.AppConfig;
import app.codec.AppUtilsKt;
import app.model.Product;
import app.model.ProductVariant;
import com.google.android.material.snackbar.Snackbar;
import productoptions.ProductOptionAdapter;
import app.snackbar.SnackbarFactory;
import app.analytics.Analytics;
import app.util.UiUtils;
import resources.ResourceUtils;

/*
 * Click listener for the product detail buttons. Mode 0 adds the product to the cart or asks for an
 * in-stock notice, 1 calls addToCartWithCustomer, 2 calls shareProductLink and any other mode
 * expands or collapses the description.
 */
public final class ProductDetailClickListener3 implements View.OnClickListener {
    /**
     * Fixed at construction; 0, 1 and 2 pick the named cases and any other value reaches the
     * default description toggle.
     */
    public final int mode;
    public final ProductPageFragment14 fragment;
    public final Context context;

    public ProductDetailClickListener3(ProductPageFragment14 fragment,Context context,int mode) {
        this.fragment = fragment;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void onClick(View widget) {
        ProductPageFragment14 fragment = this.fragment;
        Context hostContext = this.context;
        // The default label is listed first, but Java still routes 0, 1 and 2 to their own cases.
        // The default block returns before the case 2 label, so it never falls through.
        switch (this.mode) {
        default: {
            Product product = fragment.currentProduct;
            if (product != null) {
                // A collapsed description is expanded by reloading the HTML with argument 0. An
                // expanded one is collapsed by reloading with argument 300.
                if (!fragment.descriptionExpanded) {
                    fragment.descriptionExpanded = true;
                    // With a null base URL and history URL, the string is rendered directly as
                    // UTF-8 HTML.
                    fragment.descriptionWebView.loadDataWithBaseURL((String)null, product.getHTMLDescriptionFormatted(hostContext, 0), "text/html", "UTF-8", (String)null);
                    fragment.readMoreText.setText(ResourceUtils.getString(R.string.read_less));
                } else {
                    fragment.descriptionExpanded = false;
                    fragment.descriptionWebView.loadDataWithBaseURL((String)null, product.getHTMLDescriptionFormatted(hostContext, 300), "text/html", "UTF-8", (String)null);
                    // Only the collapse path sets these views to visible; the expand path leaves
                    // their visibility as it was.
                    fragment.descriptionWebView.setVisibility(View.VISIBLE);
                    fragment.readMoreText.setVisibility(View.VISIBLE);
                    fragment.readMoreArrow.setVisibility(View.VISIBLE);
                    fragment.readMoreText.setText(ResourceUtils.getString(R.string.read_more));
                }
                // Runs after the flag flips, so the arrow shows the new state: up when expanded,
                // down when collapsed.
                fragment.readMoreArrow.setImageResource(fragment.descriptionExpanded ? R.drawable.icon_triangular_up : R.drawable.icon_triangular_down);
            }
            return;
        }
        case 2:
            if (fragment.currentProduct != null) {
                fragment.shareProductLink(hostContext);
            }
            return;
        case 1:
            if (fragment.currentProduct != null) {
                // The selection is only enforced when the adapter has both options and variants.
                // Otherwise the click passes with whatever selectedIds holds, possibly nothing.
                if (!fragment.optionsAdapter.options.isEmpty() && !fragment.optionsAdapter.variants.isEmpty() && !fragment.optionsAdapter.hasValidSelection()) {
                    UiUtils.showMessage("%s: %s", new Object[] {
                            ResourceUtils.getString(R.string.please_select),
                            TextUtils.join(", ", fragment.optionsAdapter.getUnavailableOptions())
                    }, hostContext);
                } else {
                    fragment.addToCartWithCustomer(hostContext, fragment.optionsAdapter.selectedIds);
                }
            }
            return;
        case 0: {
            Product product = fragment.currentProduct;
            if (product != null) {
                // When notices are enabled and allVariantsOutOfStock reports true for the
                // variants, nothing is added to the cart. Without permission it is requested and
                // the click ends; with it, a notify_when_in_stock event is logged.
                if (AppConfig.isBackInStockNotificationsEnabled() && AppConfig.allVariantsOutOfStock(product.getVariants(), true)) {
                    if (!ResourceUtils.hasPermission(hostContext)){
                        ResourceUtils.requestPermission(hostContext);
                    } else {
                        Bundle params = new Bundle();
                        Analytics.putItem(fragment.currentProduct, params, "item_id");
                        params.putString("item_name", fragment.currentProduct.getName());
                        Analytics.logEvent(hostContext, "notify_when_in_stock", params, R.string.receive_when_in_stock, hostContext);
                        return;
                    }
                } else {
                    if (!fragment.optionsAdapter.options.isEmpty() && !fragment.optionsAdapter.variants.isEmpty() && !fragment.optionsAdapter.hasValidSelection()) {
                        UiUtils.showMessage("%s: %s", new Object[] {
                                ResourceUtils.getString(R.string.please_select),
                                TextUtils.join(", ", fragment.optionsAdapter.getUnavailableOptions())
                        }, hostContext);
                    } else {
                        // Check the requested quantity against the selected variant before adding it
                        if (fragment.currentProduct.getOptions() != null && !fragment.currentProduct.getOptions().isEmpty()
                                && fragment.currentProduct.getVariants() != null && !fragment.currentProduct.getVariants().isEmpty()) {
                            ProductVariant selectedVariant;
                            // The variant is looked up only for a valid selection; when none is
                            // found, the quantity check is skipped and the add goes ahead.
                            if (fragment.optionsAdapter.hasValidSelection()) {
                                ProductOptionAdapter adapter = fragment.optionsAdapter;
                                selectedVariant = adapter.findVariantFor(adapter.selectedIds);
                            } else {
                                selectedVariant = null;
                            }
                            if (selectedVariant != null) {
                                // A non-null message stops the add and shows it in a close dialog;
                                // null means the quantity is accepted for this variant.
                                String quantityError = fragment.getQuantityErrorMessage(selectedVariant, fragment.selectedQuantity);
                                if (quantityError != null) {
                                    AppUtilsKt.createCloseDialog(hostContext, quantityError).show();
                                    return;
                                }
                            }
                        }
                        ProductOptionAdapter optionsAdapter = fragment.optionsAdapter;
                        ArrayList selectedIds = optionsAdapter.selectedIds;
                        // With no matching variant, the cart line is keyed by an empty variant id
                        // and gets a tax rate of 0.0.
                        ProductVariant found = optionsAdapter.findVariantFor(selectedIds);
                        String itemVariantId = found == null ? "" : found.getId();
                        double itemTaxRate = found == null ? 0.0 : found.getTaxRate();
                        // Lines match on product id, variant id and selected ids. A match gets the
                        // summed quantity, so 2 already in the cart plus 3 selected becomes 5;
                        // otherwise a new line is made.
                        CartItem existingCartItem = fragment.cartManager.findCartItem(fragment.currentProduct.getId(), itemVariantId, selectedIds);
                        if (existingCartItem != null) {
                            fragment.cartManager.updateItemQuantity(fragment.currentProduct.getId(), itemVariantId, selectedIds, existingCartItem.getQuantity() + fragment.selectedQuantity, true);
                        } else {
                            fragment.cartManager.addVariantToCart(fragment.currentProduct, itemVariantId, selectedIds, fragment.optionsAdapter.getSelectableOptions(), itemTaxRate, fragment.selectedQuantity);
                        }
                        // Counts are read from cartManager after the write, so the callback and
                        // the badges include this add.
                        fragment.pageCallback.onCartChanged(fragment.cartManager.getCartCount(), fragment.cartManager.getWishlistCount());
                        ((MainActivity)fragment.productPageHost).updateTabBadges(fragment.cartManager.getWishlistCount(), fragment.cartManager.getCartCount());

                        // A duration of -1 is Snackbar.LENGTH_SHORT.
                        Snackbar snackbar = SnackbarFactory.create(fragment.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), new ProductQuantityClickListener(fragment, 3));
                        fragment.pendingSnackbar = snackbar;
                        snackbar.show();
                    }
                }
            }
        }
        }
    }
}
