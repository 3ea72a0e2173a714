/*
 * Handles taps on a product page backed by ProductFragment. One listener class serves several
 * buttons, and the integer given at construction picks the branch: 0 shares the product link, 1
 * adds the chosen variant to the cart or asks for a back-in-stock notice, 2 hands the selection to
 * the fragment's customer add-to-cart path, and any other value toggles the description between
 * full and shortened HTML. Each branch first checks the fragment's currentProduct, so a tap before
 * a product is loaded does nothing. The listener reads and writes fragment state directly: the
 * options adapter's selection, the product database, the top bar counts and the pending snackbar.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;

import app.analytics.Analytics;
import config.AppConfig;
import app.model.Product;
import app.model.ProductVariant;
import app.util.UiUtils;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import productoptions.ProductOptionAdapter;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;

public final class CartClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick; every value other than 0, 1 and 2 falls to the description
     * toggle.
     */
    public final int action;
    /**
     * Used for sign-in, analytics, option messages and description formatting.
     */
    public final Context context;
    public final ProductFragment fragment;

    public CartClickListener2(ProductFragment productFragment, Context context, int action) {
        this.action = action;
        this.fragment = productFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Context context = this.context;
        ProductFragment productFragment = this.fragment;
        switch (action) {
            case 0: {
                if (productFragment.currentProduct != null) {
                    productFragment.shareProductLink(context);
                }
                break;
            }
            case 1: {
                if (productFragment.currentProduct != null) {
                    // When back-in-stock notifications are on and allVariantsOutOfStock reports
                    // the product's variants as out of stock, the tap becomes a notification
                    // request instead of an add.
                    if (AppConfig.isBackInStockNotifications2() && AppConfig.allVariantsOutOfStock(productFragment.currentProduct.getVariants(), true)) {
                        // A signed-out user is sent to sign-in. A signed-in user gets a
                        // notify_when_in_stock analytics event carrying the item id and name,
                        // logged together with the receive_when_in_stock string resource.
                        if (!ResourceUtils.isSignedIn(context)) {
                            ResourceUtils.showSignIn(context);
                        } else {
                            Bundle bundle = new Bundle();
                            Analytics.putItemId(productFragment.currentProduct, bundle, "item_id");
                            bundle.putString("item_name", productFragment.currentProduct.getName());
                            Analytics.logEvent(context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, context);
                        }
                    } else if (productFragment.optionsAdapter.options.isEmpty() || productFragment.optionsAdapter.variants.isEmpty() || productFragment.optionsAdapter.hasValidSelection()) {
                        // This branch runs when the product has no options or no variants, or when
                        // the adapter reports a valid selection. Otherwise the else branch lists
                        // the options still missing.
                        ProductOptionAdapter productOptionAdapter = productFragment.optionsAdapter;
                        ArrayList selectedIds = productOptionAdapter.selectedIds;
                        // findVariantFor can return null, and the cart line is then keyed by an
                        // empty variant id with a tax rate of zero.
                        ProductVariant variant = productOptionAdapter.findVariantFor(selectedIds);
                        String variantId = variant == null ? "" : variant.getId();
                        double taxRate = variant == null ? 0.0d : variant.getTaxRate();
                        // An existing line with the same product, variant id and selected ids is
                        // raised by one instead of being duplicated; a line at quantity 3 is
                        // written back as 4.
                        CartItem cartItem = productFragment.productDatabase.findCartItem(productFragment.currentProduct.getId(), variantId, selectedIds);
                        if (cartItem != null) {
                            productFragment.productDatabase.updateCartItem(productFragment.currentProduct.getId(), variantId, selectedIds, cartItem.getQuantity() + 1, true);
                        } else {
                            productFragment.productDatabase.addCartItem(productFragment.currentProduct, variantId, selectedIds, productFragment.optionsAdapter.getSelectableOptions(), taxRate, 1);
                        }
                        // Both counts are re-read after the write, so the top bar and the host's
                        // tab badges show the new totals. The host is cast to MainActivity, so any
                        // other host type throws ClassCastException.
                        productFragment.topBar.updateCounts(productFragment.productDatabase.getWishlistCount(), productFragment.productDatabase.getCartCount());
                        ((MainActivity) productFragment.productPageHost).updateTabBadges(productFragment.productDatabase.getWishlistCount(), productFragment.productDatabase.getCartCount());
                        String message = ResourceUtils.getString(R.string.snackbar_item_added_to_cart);
                        View anchorView = productFragment.anchorView;
                        Snackbar snackbar = SnackbarFactory.make(anchorView, message, -1);
                        // The snackbar's Open action is WishlistClickListener4 with action 1,
                        // which falls to its default branch and opens the shopping cart.
                        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), new WishlistClickListener4(productFragment, 1));
                        // The snackbar is kept in the fragment's pendingSnackbar before it is
                        // shown.
                        productFragment.pendingSnackbar = snackbar;
                        snackbar.show();
                    } else {
                        // The message is built from two parts: the please_select string, then the
                        // names from getUnavailableOptions joined with commas. For two missing
                        // options Size and Color, the second part is "Size, Color".
                        Object[] messageArgs = new Object[2];
                        messageArgs[0] = ResourceUtils.getString(R.string.please_select);
                        messageArgs[1] = TextUtils.join(", ", productFragment.optionsAdapter.getUnavailableOptions());
                        UiUtils.showMessage("%s: %s", messageArgs, context);
                    }
                }
                break;
            }
            case 2: {
                if (productFragment.currentProduct != null) {
                    if (productFragment.optionsAdapter.options.isEmpty() || productFragment.optionsAdapter.variants.isEmpty() || productFragment.optionsAdapter.hasValidSelection()) {
                        // Unlike case 1 this case has no back-in-stock branch; it uses the same
                        // selection check and the same please-select message.
                        productFragment.addToCartWithCustomer(context, productFragment.optionsAdapter.selectedIds);
                    } else {
                        Object[] messageArgs = new Object[2];
                        messageArgs[0] = ResourceUtils.getString(R.string.please_select);
                        messageArgs[1] = TextUtils.join(", ", productFragment.optionsAdapter.getUnavailableOptions());
                        UiUtils.showMessage("%s: %s", messageArgs, context);
                    }
                }
                break;
            }
            default: {
                Product product = productFragment.currentProduct;
                if (product != null) {
                    // The flag is flipped first, so the test below sees the new state: expanding
                    // formats the description with 0, and collapsing formats it with 300.
                    productFragment.descriptionExpanded = !productFragment.descriptionExpanded;
                    if (productFragment.descriptionExpanded) {
                        productFragment.descriptionView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                        productFragment.readMoreButton.setText(ResourceUtils.getString(R.string.read_less));
                    } else {
                        productFragment.descriptionView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                        // Collapsing also forces the description view and the read-more button
                        // visible.
                        productFragment.descriptionView.setVisibility(View.VISIBLE);
                        productFragment.readMoreButton.setVisibility(View.VISIBLE);
                        productFragment.readMoreButton.setText(ResourceUtils.getString(R.string.read_more));
                    }
                }
                break;
            }
        }
    }
}
