/*
 * Handles the product page buttons of a ProductPageFragment3. Action 0 adds the selected item to
 * the cart, or requests a back-in-stock notification when every variant is sold out. Action 1
 * checks the selection and then hands the selected ids to addToCartWithCustomer. Any other action
 * toggles the description between its full and shortened form. Each branch does nothing while
 * currentProduct is null. The cart path writes through productDatabase and then refreshes the
 * badges from the stored counts.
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

import app.analytics.Analytics;
import com.google.android.material.snackbar.Snackbar;
import config.AppConfig;
import app.model.Product;
import app.model.ProductVariant;
import app.snackbar.SnackbarFactory;
import app.navigation.ActivityHost;
import productoptions.ProductOptionAdapter;
import app.util.UiUtils;
import resources.ResourceUtils;

public final class ProductDetailClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Every branch reads and changes this fragment's state: currentProduct, optionsAdapter,
     * productDatabase and the description views.
     */
    public final ProductPageFragment3 fragment;
    public final Context context;

    public ProductDetailClickListener(ProductPageFragment3 fragment, Context context, int action) {
        this.action = action;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Add to cart, or subscribe to a back-in-stock notification
                ProductPageFragment3 fragment = this.fragment;
                if (fragment.currentProduct == null) {
                    return;
                }
                // Back-in-stock handling
                if (AppConfig.isBackInStockNotifications2()
                        && AppConfig.allVariantsOutOfStock(fragment.currentProduct.getVariants(), true)) {
                    // Without notify access the code only asks for it and returns; the user must
                    // tap again to log the event.
                    if (!ResourceUtils.canNotify(this.context)) {
                        ResourceUtils.requestNotifyAccess(this.context);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    Analytics.putProductId(fragment.currentProduct, bundle, "item_id");
                    bundle.putString("item_name", fragment.currentProduct.getName());
                    // The event carries the product id under item_id and the product name under
                    // item_name.
                    Analytics.logEvent(this.context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, this.context);
                    return;
                }
                // Require valid selection when variants exist
                if (fragment.optionsAdapter.options.isEmpty() || fragment.optionsAdapter.variants.isEmpty() || fragment.optionsAdapter.hasValidSelection()) {
                    ProductOptionAdapter adapter = fragment.optionsAdapter;
                    ArrayList<String> selected = adapter.selectedIds;
                    ProductVariant variant = adapter.findVariantFor(selected);
                    // With no matching variant the item is stored under an empty variant id and a
                    // tax rate of 0.0.
                    String variantId = variant == null ? "" : variant.getId();
                    double taxRate = variant == null ? 0.0 : variant.getTaxRate();
                    // A cart line is matched by product id, variant id and the selected option
                    // ids, so the same variant with other options is added as a separate line.
                    final CartItem existingItem = fragment.productDatabase.getCartItem(fragment.currentProduct.getId(), variantId, selected);
                    if (existingItem != null) {
                        // Increment quantity by 1
                        fragment.productDatabase.updateCartItemQuantity(
                                fragment.currentProduct.getId(),
                                variantId,
                                selected,
                                existingItem.getQuantity() + 1,
                                true
                        );
                    } else {
                        // Add new item with quantity 1
                        fragment.productDatabase.addToCart(fragment.currentProduct, variantId, selected, fragment.optionsAdapter.getSelectableOptions(), taxRate, 1);
                    }
                    // Update the top bar badges
                    fragment.topBar.updateCartBadges(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());

                    ActivityHost host = fragment.productPageHost;
                    int wishlistCount = fragment.productDatabase.getWishlistCount();
                    int cartQty = fragment.productDatabase.getCartCount();
                    ((MainActivity) host).updateTabBadges(wishlistCount, cartQty);
                    // Show a confirmation snackbar with a button to open the cart
                    Snackbar sb = SnackbarFactory.make(fragment.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                    // Action 1 of WishlistClickListener falls through to its default branch, which
                    // opens the cart.
                    sb.setAction(ResourceUtils.getString(R.string.snackbar_open), new WishlistClickListener(this.fragment, 1));
                    // The shown snackbar is kept on the fragment as pendingSnackbar.
                    fragment.pendingSnackbar = sb;
                    sb.show();
                    return;
                }
                String message = ResourceUtils.getString(R.string.please_select);
                // Builds text such as "<please select>: Size, Color" from the unavailable options,
                // joined by commas.
                UiUtils.showFormattedMessage("%s: %s", new Object[]{message, TextUtils.join(", ", fragment.optionsAdapter.getUnavailableOptions())}, this.context);
                return;
            case 1:
                // Validate the selection, then add to cart with the selected options
                ProductPageFragment3 fragment1 = this.fragment;
                if (fragment1.currentProduct == null) {
                    return;
                }
                // Uses the same selection rule as action 0 but skips the back-in-stock check.
                if (fragment1.optionsAdapter.options.isEmpty() || fragment1.optionsAdapter.variants.isEmpty() || fragment1.optionsAdapter.hasValidSelection()) {
                    // The cart write itself is left to the fragment; this listener only checks the
                    // selection and passes the selected ids.
                    fragment1.addToCartWithCustomer(context, fragment1.optionsAdapter.selectedIds);
                    return;
                }
                String message1 = ResourceUtils.getString(R.string.please_select);
                UiUtils.showFormattedMessage("%s: %s", new Object[]{message1, TextUtils.join(", ", fragment1.optionsAdapter.getUnavailableOptions())}, this.context);
                return;
            default:
                // Expand or collapse the description
                ProductPageFragment3 fragment4 = this.fragment;
                Product product = fragment4.currentProduct;
                if (product == null) {
                    return;
                }
                // The flag flips before the load, so the first tap on a collapsed description
                // loads the full text.
                fragment4.descriptionExpanded = !fragment4.descriptionExpanded;
                if (fragment4.descriptionExpanded) {
                    // Argument 0 is used for the expanded text and 300 for the collapsed text.
                    fragment4.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(this.context, 0), "text/html", "UTF-8", null);
                    fragment4.readMoreTitle.setText(ResourceUtils.getString(R.string.read_less));
                } else {
                    fragment4.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(this.context, 300), "text/html", "UTF-8", null);
                    // Only the collapse path sets the web view and the read-more label to visible;
                    // expanding changes just the label text.
                    fragment4.descriptionWebView.setVisibility(View.VISIBLE);
                    fragment4.readMoreTitle.setVisibility(View.VISIBLE);
                    fragment4.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
                }
                return;
        }
    }
}
