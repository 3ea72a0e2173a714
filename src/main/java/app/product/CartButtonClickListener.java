/*
 * Handles four kinds of taps on a product page, chosen by the action code fixed at construction:
 * adding the product or variant to the cart, adding it through the owner's customer flow, sharing
 * the product link, and expanding or collapsing the description. Every branch reads and writes
 * state held by the ProductPageFragment5 owner, such as the current product, the option adapter's
 * selection, the selected quantity and the cart manager. Every branch does nothing while no
 * product is loaded. The cart branch checks the option selection and quantity before it touches
 * the cart, then refreshes the top bar counts, the tab badges and a snackbar.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;

import app.analytics.CartManager;
import app.model.ProductVariant;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.snackbar.SnackbarFactory;
import app.navigation.ActivityHost;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;
import app.analytics.Analytics;
import app.util.UiUtils;

public final class CartButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 adds to the cart, 1 adds through the customer flow, 2
     * shares, and any other value toggles the description.
     */
    public final int action;
    public final ProductPageFragment5 owner;
    /**
     * Passed to every helper that shows messages, opens login, logs analytics or builds the
     * description HTML.
     */
    public final Context context;

    public CartButtonClickListener(ProductPageFragment5 owner, Context context, int action) {
        this.action = action;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Context context = this.context;
        ProductPageFragment5 owner = this.owner;
        switch (action) {
            case 0:
                {
                    if (owner.currentProduct != null) {
                        // When back-in-stock notifications are on and allVariantsOutOfStock
                        // reports true, the tap becomes a stock-notification request instead of an
                        // add. A logged-out user is sent to login, and a logged-in one gets a
                        // notify_when_in_stock analytics event carrying the product id and name.
                        if (AppConfig.isBackInStockNotifications2()
                                && AppConfig.allVariantsOutOfStock(owner.currentProduct.getVariants(), true)) {
                            if (!ResourceUtils.isLoggedIn(context)) {
                                ResourceUtils.openLogin(context);
                            } else {
                                Bundle bundle = new Bundle();
                                Analytics.putProductId(owner.currentProduct, bundle, "item_id");
                                bundle.putString("item_name", owner.currentProduct.getName());
                                Analytics.logEventAndNotify(context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, context);
                            }
                        } else if (!owner.optionsAdapter.options.isEmpty() && !owner.optionsAdapter.variants.isEmpty()
                                && !owner.optionsAdapter.hasValidSelection()) {
                            // A product with options and variants but no valid selection is not
                            // added. The message joins the please_select text and the adapter's
                            // unavailable options, separated by commas, as "<please_select>: A,
                            // B".
                            UiUtils.showFormattedMessage("%s: %s",
                                    new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions())}, context);
                        } else {
                            // For products with options and variants, the selected quantity is
                            // checked against the matching variant first. A non-null error message
                            // is shown as a toast and ends the tap before the cart changes.
                            // Without a valid selection or a matching variant the check is
                            // skipped.
                            if (owner.currentProduct.getOptions() != null && !owner.currentProduct.getOptions().isEmpty()
                                    && owner.currentProduct.getVariants() != null && !owner.currentProduct.getVariants().isEmpty()) {
                                ProductVariant variant;
                                if (owner.optionsAdapter.hasValidSelection()) {
                                    ProductOptionAdapter adapter = owner.optionsAdapter;
                                    variant = adapter.findVariantFor(adapter.selectedIds);
                                } else {
                                    variant = null;
                                }
                                if (variant != null) {
                                    String message = owner.getQuantityErrorMessage(variant, owner.selectedQuantity);
                                    if (message != null) {
                                        AppUtilsKt.makeToast(context, message).show();
                                        return;
                                    }
                                }
                            }
                            // The variant is looked up again from the same selectedIds. Without a
                            // match, the item is keyed with an empty variant id and a tax rate of
                            // 0.0.
                            ProductOptionAdapter adapter = owner.optionsAdapter;
                            ArrayList selectedIds = adapter.selectedIds;
                            ProductVariant variant = adapter.findVariantFor(selectedIds);
                            String variantId = variant == null ? "" : variant.getId();
                            double taxRate = variant == null ? 0.0 : variant.getTaxRate();
                            // An existing line for the same product, variant and options is
                            // increased rather than duplicated. With 2 in the cart and a selected
                            // quantity of 3, the new quantity is 5.
                            CartItem cartItem = owner.cartManager.findCartItem(owner.currentProduct.getId(), variantId, selectedIds);
                            if (cartItem != null) {
                                CartManager cartManager = owner.cartManager;
                                long id = owner.currentProduct.getId();
                                int quantity = cartItem.getQuantity();
                                cartManager.updateCartItemQuantity(id, variantId, selectedIds, owner.selectedQuantity + quantity, true);
                            } else {
                                owner.cartManager.addToCart(owner.currentProduct, variantId, selectedIds,
                                        owner.optionsAdapter.getSelectableOptions(), taxRate, owner.selectedQuantity);
                            }
                            // The top bar and the activity's tab badges are both refreshed from
                            // the cart manager after the change. The host must be a MainActivity,
                            // or the cast throws ClassCastException.
                            owner.topBar.updateCounts(owner.cartManager.getWishlistCount(), owner.cartManager.getCartCount());
                            ActivityHost host = owner.host;
                            int count = owner.cartManager.getWishlistCount();
                            int total = owner.cartManager.getCartCount();
                            ((MainActivity) host).updateTabBadges(count, total);
                            // -1 is Snackbar.LENGTH_SHORT. The snackbar's action hands the owner
                            // to QuantityClickListener with code 4, and the snackbar is stored on
                            // the owner as pendingSnackbar before it is shown.
                            Snackbar snackbar = SnackbarFactory.make(owner.snackbarParent,
                                    ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), new QuantityClickListener(owner, 4));
                            owner.pendingSnackbar = snackbar;
                            snackbar.show();
                        }
                    }
                    return;
                }
            case 1:
                {
                    if (owner.currentProduct != null) {
                        if (!owner.optionsAdapter.options.isEmpty() && !owner.optionsAdapter.variants.isEmpty()
                                && !owner.optionsAdapter.hasValidSelection()) {
                            UiUtils.showFormattedMessage("%s: %s",
                                    new Object[]{ResourceUtils.getString(R.string.please_select), TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions())}, context);
                        } else {
                            // Once the selection is valid, or the product lacks options or
                            // variants, the selected option ids go to the owner's customer flow
                            // instead of the direct cart path above.
                            owner.addToCartWithCustomer(context, owner.optionsAdapter.selectedIds);
                        }
                    }
                    return;
                }
            case 2:
                {
                    if (owner.currentProduct != null) {
                        // Sharing needs only a loaded product; the option selection is not
                        // checked.
                        owner.shareProductLink(context);
                    }
                    return;
                }
            default:
                {
                    // Expand or collapse the description with an animated height change
                    if (owner.currentProduct != null && !owner.descriptionShown) {
                        // The toggle is ignored while descriptionShown is true. The compound
                        // assignment flips isDescriptionExpanded and branches on the new value, so
                        // the first tap expands.
                        if (owner.isDescriptionExpanded ^= true) {
                            owner.descriptionWebView.setVisibility(View.VISIBLE);
                            // The HTML is loaded before measuring. The WebView is then measured at
                            // its parent's current width, so its measured height reflects the
                            // loaded content.
                            owner.descriptionWebView.loadDataWithBaseURL(null,
                                    owner.currentProduct.getHTMLDescriptionFormatted(context, 0), "text/html",
                                    "UTF-8", null);
                            WebView webView = owner.descriptionWebView;
                            // 1073741824 is MeasureSpec.EXACTLY
                            webView.measure(View.MeasureSpec.makeMeasureSpec(((View) webView.getParent()).getWidth(),
                                    1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                            int measuredHeight = webView.getMeasuredHeight();
                            // The layout height is set to 1 so the WebView shows almost nothing
                            // when the animation starts. The measured height is handed to
                            // ExpandCollapseAnimation with mode 0.
                            webView.getLayoutParams().height = 1;
                            webView.setVisibility(View.VISIBLE);
                            Animation animation = new ExpandCollapseAnimation(webView, measuredHeight, 0);
                            animation.setDuration(300L);
                            webView.startAnimation(animation);
                        } else {
                            // Collapsing reuses the WebView's current measured height and passes
                            // mode 1 to the same animation class.
                            WebView webView = owner.descriptionWebView;
                            int measuredHeight = webView.getMeasuredHeight();
                            Animation animation = new ExpandCollapseAnimation(webView, measuredHeight, 1);
                            animation.setDuration(300L);
                            webView.startAnimation(animation);
                        }
                        // The arrow icon turns -90 degrees on expand and +90 on collapse over the
                        // same 300 ms, so two taps return it to its starting angle.
                        owner.descriptionNextIcon.animate().setDuration(300L)
                                .rotation(owner.descriptionNextIcon.getRotation() + (owner.isDescriptionExpanded ? -90 : 90))
                                .setListener(new app.ui.AnimationFlagListener(owner, 15)).start();
                    }
                    return;
                }
        }
    }
}
