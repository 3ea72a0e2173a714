/*
 * Handles clicks on a product page, one listener per button, with the branch picked by the integer
 * action code. Code 0 adds the current selection to the cart, or records a back-in-stock request
 * when the product is out of stock. Code 1 starts checkout with the selected option ids, and code
 * 2 opens a product action. Any other code toggles the description between its full and shortened
 * forms. Every branch works on state held by the shared page fragment (product, options adapter,
 * cart manager, views), and each one returns at once when the page has no product loaded.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.analytics.Analytics;
import com.google.android.material.snackbar.Snackbar;
import app.codec.AppUtilsKt;
import app.codec.StoreSettings;
import app.analytics.CartManager;
import app.model.Product;
import app.model.ProductVariant;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import app.snackbar.SnackbarFactory;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;
import app.util.UiUtils;

public final class ProductClickListener2
    implements View.OnClickListener
{
    /**
     * Fixed at construction. Values other than 0, 1 and 2 all fall through to the description
     * toggle.
     */
    public final int action;
    public final ProductPageFragment16 page;
    public final Context context;

    @Override
    public final void onClick(View view2) {
        switch (action) {
            case 0:
                Product product;
                if ((product = page.product) == null) {
                    return;
                }
                // When back-in-stock notifications are on and the variants count as out of stock,
                // this button does not add to the cart. An unauthorized user is only asked to
                // authorize, and no event is logged.
                if (StoreSettings.isBackInStockNotifications2() && (StoreSettings.isOutOfStock(page.product.getVariants(), true))) {
                    if (!ResourceUtils.isAuthorized(this.context)) {
                        ResourceUtils.requestAuthorization(this.context);
                        return;
                    }
                    Bundle bundle2 = new Bundle();
                    Analytics.putProductId(page.product, bundle2, "item_id");
                    bundle2.putString("item_name", page.product.getName());
                    Analytics.logEvent(this.context, "notify_when_in_stock", bundle2, R.string.receive_when_in_stock, this.context);
                    return;
                }
                // Selection is only checked when the adapter has both options and variants. If it
                // is incomplete, the please_select text is shown, followed by the names from
                // getUnavailableOptions; missing "Size" and "Color" give ": Size, Color".
                if (!page.optionsAdapter.options.isEmpty() && !page.optionsAdapter.variants.isEmpty() && !page.optionsAdapter.hasValidSelection()) {
                    UiUtils.showFormattedMessage("%s: %s", new Object[] { ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", page.optionsAdapter.getUnavailableOptions()) }, this.context);
                    return;
                } else {
                    // The availability check runs only for products with non-empty options and
                    // variants. A non-null message from getQuantityMessage means the chosen
                    // quantity can't be added; it is shown in a dialog and the add stops here.
                    if (page.product.getOptions() != null && !page.product.getOptions().isEmpty() && page.product.getVariants() != null && !page.product.getVariants().isEmpty()) {
                        ProductVariant selectedVariant;
                        if (page.optionsAdapter.hasValidSelection()) {
                            ProductOptionAdapter optionAdapter3 = page.optionsAdapter;
                            selectedVariant = optionAdapter3.findVariantFor(optionAdapter3.selectedIds);
                        } else {
                            selectedVariant = null;
                        }
                        if (selectedVariant != null) {
                            final String availabilityWarning = page.getQuantityMessage(selectedVariant, page.selectedQuantity);
                            if (availabilityWarning != null) {
                                AppUtilsKt.createCloseDialog(this.context, availabilityWarning).show();
                                return;
                            }
                        }
                    }
                    final ProductOptionAdapter optionAdapter4 = page.optionsAdapter;
                    final ArrayList list = optionAdapter4.selectedIds;
                    // The variant is looked up again for all products. When it is null, the cart
                    // line gets an empty variant id and a tax rate of 0.0.
                    final ProductVariant resultVariant = optionAdapter4.findVariantFor(list);

                    final String id = (resultVariant == null) ? "" : resultVariant.getId();
                    final double taxRate = (resultVariant == null) ? 0.0 : resultVariant.getTaxRate();
                    // An existing line is matched on product id, variant id and the selected
                    // option ids. A match has its quantity summed rather than gaining a duplicate
                    // line: 2 already in the cart plus 3 selected is updated to 5.
                    final CartItem existingItem = page.cartManager.findCartItem(page.product.getId(), id, list);
                    if (existingItem != null) {
                        final CartManager manager = page.cartManager;
                        final long get_id = page.product.getId();
                        final int get_quantity = existingItem.getQuantity();
                        final int selected_quantity = page.selectedQuantity;
                        final String s = id;
                        final ArrayList list3 = list;
                        final CartManager targetManager = manager;
                        targetManager.updateQuantity(get_id, s, list3, selected_quantity + get_quantity, true);
                    }
                    else {
                        page.cartManager.addItem(page.product, id, list, page.optionsAdapter.getSelectableOptions(), taxRate, page.selectedQuantity);
                    }
                    // Counts are read after the cart change, so the summary view and the tab
                    // badges show the new totals. The cast requires productPageHost to be a
                    // MainActivity.
                    page.cartSummaryView.update(page.cartManager.getCartCount(), page.cartManager.getWishlistCount());
                    final int itemCount = page.cartManager.getCartCount();
                    final int wishlistCount = page.cartManager.getWishlistCount();
                    ((MainActivity) page.productPageHost).updateTabBadges(wishlistCount, itemCount);

                    // -1 is Snackbar's short duration. The bar is kept on the page as
                    // addedToCartBar, and its open action is handled by QuantityClickListener3
                    // with code 4.
                    final Snackbar bar = SnackbarFactory.n(page.rootView, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                    bar.setAction(ResourceUtils.getString(R.string.snackbar_open), new QuantityClickListener3(page, 4));
                    page.addedToCartBar = bar;
                    bar.show();

                    return;
                }
            case 1:
                final int index2 = ProductPageFragment16.duration;
                final Product buyProduct = page.product;
                if (buyProduct == null) {
                    return;
                }
                // Same selection check as adding to the cart. Once it passes, checkout gets the
                // adapter's selected ids as they are.
                if (!page.optionsAdapter.options.isEmpty() && !page.optionsAdapter.variants.isEmpty() && !page.optionsAdapter.hasValidSelection()) {
                    UiUtils.showFormattedMessage("%s: %s", new Object[] { ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", page.optionsAdapter.getUnavailableOptions()) }, this.context);
                    return;
                }
                page.checkoutWithSelection(this.context, page.optionsAdapter.selectedIds);
                return;
            case 2:
                final int index3 = ProductPageFragment16.duration;
                if (page.product == null) {
                    return;
                }
                // Requires a loaded product, like the other branches.
                page.openProductAction(this.context);
                return;
            default:
                final int index4 = ProductPageFragment16.duration;
                final Product describedProduct = page.product;
                if (describedProduct == null) {
                    return;
                }
                final ProductPageFragment16 fragment = page;
                // The flag is flipped before rendering, so expanded here means the new state.
                // Expanded loads the description with 0 as the format argument, and collapsed
                // loads it with 300.
                final boolean expanded = !fragment.descriptionExpanded;
                fragment.descriptionExpanded = expanded;
                if (expanded) {
                    page.descriptionWebView.loadDataWithBaseURL(null, describedProduct.getHTMLDescriptionFormatted(this.context, 0), "text/html", "UTF-8", null);
                    page.readMoreTitle.setText(ResourceUtils.getString(R.string.read_less));
                }
                else {
                    page.descriptionWebView.loadDataWithBaseURL(null, describedProduct.getHTMLDescriptionFormatted(this.context, 300), "text/html", "UTF-8", null);
                    // Only the collapsed branch forces the web view, title and arrow visible.
                    page.descriptionWebView.setVisibility(View.VISIBLE);
                    page.readMoreTitle.setVisibility(View.VISIBLE);
                    page.readMoreArrow.setVisibility(View.VISIBLE);
                    page.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
                }
                // Reads the flag after the flip: an up arrow when expanded, a down arrow when
                // collapsed.
                page.readMoreArrow.setImageResource(page.descriptionExpanded ? R.drawable.icon_triangular_up : R.drawable.icon_triangular_down);
                return;
        }
    }

    /**
     * The page and context are kept for the listener's lifetime, and each click reads the page's
     * current state.
     */
    public ProductClickListener2(final ProductPageFragment16 b, final Context context, final int action) {
        this.action = action;
        this.page = b;
        this.context = context;
    }
}
