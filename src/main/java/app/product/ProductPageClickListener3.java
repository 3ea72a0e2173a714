/*
 * Turns clicks on a ProductPageFragment8 product page into actions by a fixed code. Code 0 shares
 * the product link. Code 1 adds the selected variant to the cart, or logs a notify-when-in-stock
 * request for an out-of-stock product. Code 2 hands the selection to the owner's
 * addToCartWithCustomer, and any other code switches the description between full and shortened
 * text. Every branch works on the owner's fields and does nothing while it has no current product.
 */
package app.product;

import com.google.android.material.snackbar.Snackbar;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

public final class ProductPageClickListener3 implements android.view.View.OnClickListener {
    public final app.product.ProductPageFragment8 owner;
    public final android.content.Context context;
    /**
     * 0, 1 and 2 have their own branches; any other value toggles the description.
     */
    public final int action;

    public ProductPageClickListener3(app.product.ProductPageFragment8 owner, android.content.Context context, int action) {
        this.action = action;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(android.view.View view) {
        final android.content.Context context = this.context;
        final app.product.ProductPageFragment8 owner = this.owner;
        switch (this.action) {
            case 0: {
                if (owner.currentProduct != null) {
                    owner.shareProductLink(context);
                }
                break;
            }

            case 1: {
                if (owner.currentProduct != null) {
                    // The notify path needs both the setting and allVariantsOutOfStock to report
                    // true; otherwise the click tries to add to the cart.
                    if (config.AppConfig.isBackInStockNotifications2() && config.AppConfig.allVariantsOutOfStock(owner.currentProduct.getVariants(), true)) {
                        // Product is out of stock, prompt for notifications if the setting is enabled
                        if (resources.ResourceUtils.hasPermission(context)) {
                            android.os.Bundle bundle = new android.os.Bundle();
                            app.analytics.Analytics.addProductParams(owner.currentProduct, bundle, "item_id");
                            bundle.putString("item_name", owner.currentProduct.getName());
                            app.analytics.Analytics.logEvent(context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, context);
                        } else {
                            // Without the permission this click only requests it and logs nothing.
                            resources.ResourceUtils.requestPermission(context);
                        }
                    } else {
                        // If product has options, check if user has made a valid selection
                        if (owner.optionsAdapter.options.isEmpty() || owner.optionsAdapter.variants.isEmpty() || owner.optionsAdapter.hasValidSelection()) {
                            // Proceed with adding to cart since selection is valid
                            java.util.ArrayList selectedOptions = owner.optionsAdapter.selectedIds;
                            // Reached when there are no options, no variants, or a valid
                            // selection; the same selectedIds list serves the variant lookup, the
                            // cart match and the stored line.
                            app.model.ProductVariant selectedVariant = owner.optionsAdapter.findVariantFor(selectedOptions);
                            // No matching variant stores an empty variant id and a tax rate of 0.
                            java.lang.String variantId = selectedVariant == null ? "" : selectedVariant.getId();
                            double taxRate = selectedVariant == null ? 0 : selectedVariant.getTaxRate();
                            nl.galnolix.galnolix.app.model.CartItem existingItem = owner.productDatabase.findCartItem(owner.currentProduct.getId(), variantId, selectedOptions);
                            // A matching line's quantity goes up by one, e.g. 3 to 4; otherwise a
                            // new line is added with quantity 1.
                            if (existingItem != null) {
                                owner.productDatabase.updateCartItemQuantity(owner.currentProduct.getId(), variantId, selectedOptions, existingItem.getQuantity() + 1, true);
                            } else {
                                owner.productDatabase.addToCart(owner.currentProduct, variantId, selectedOptions, owner.optionsAdapter.getSelectableOptions(), taxRate, 1);
                            }
                            // Refresh cart counts and update tab badges
                            owner.favoritesListener.updateCartCounts(owner.productDatabase.getWishlistCount(), owner.productDatabase.getCartCount());
                            ((MainActivity) owner.productPageHost).updateTabBadges(owner.productDatabase.getWishlistCount(), owner.productDatabase.getCartCount());
                            // Show snackbar confirmation with option to open cart
                            Snackbar snackbar = app.snackbar.SnackbarFactory.make(owner.anchorView, resources.ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
                            // Counts are read after the cart write; the action's
                            // ProductWishlistClickListener with code 1 takes its default branch
                            // and opens the cart.
                            snackbar.setAction(resources.ResourceUtils.getString(R.string.snackbar_open),
                                    new app.product.ProductWishlistClickListener(owner, 1));
                            owner.pendingSnackbar = snackbar;
                            snackbar.show();
                        } else {
                            // The toast is please_select, a colon and the unavailable options
                            // joined by ", ", e.g. "<please_select>: A, B".
                            app.util.UiUtils.showToast("%s: %s", new java.lang.Object[] { resources.ResourceUtils.getString(R.string.please_select), android.text.TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions()) }, context);
                        }
                    }
                }
                break;
            }

            case 2: {
                if (owner.currentProduct != null) {
                    // If product has options, check if user has made a valid selection
                    if (owner.optionsAdapter.options.isEmpty() || owner.optionsAdapter.variants.isEmpty() || owner.optionsAdapter.hasValidSelection()) {
                        // Same selection check as code 1, but the selection goes to the owner's
                        // addToCartWithCustomer.
                        owner.addToCartWithCustomer(context, owner.optionsAdapter.selectedIds);
                    } else {
                        app.util.UiUtils.showToast("%s: %s", new java.lang.Object[] { resources.ResourceUtils.getString(R.string.please_select), android.text.TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions()) }, context);
                    }
                }
                break;
            }

            default: {
                if (owner.currentProduct != null) {
                    // Toggle expanded state
                    owner.isDescriptionExpanded = !owner.isDescriptionExpanded;
                    // The flag is flipped first, so this test sees the new state.
                    if (owner.isDescriptionExpanded) {
                        // Expand: show full description and change title to "Read less"
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.currentProduct.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                        // Expanding passes 0 to getHTMLDescriptionFormatted and leaves visibility
                        // unchanged.
                        owner.readMoreView.setText(resources.ResourceUtils.getString(R.string.read_less));
                    } else {
                        // Collapse: show truncated description and change title to "Read more"
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.currentProduct.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                        // Collapsing passes 300 and makes the WebView and readMoreView visible.
                        owner.descriptionWebView.setVisibility(android.view.View.VISIBLE);
                        owner.readMoreView.setVisibility(android.view.View.VISIBLE);
                        owner.readMoreView.setText(resources.ResourceUtils.getString(R.string.read_more));
                    }
                }
                break;
            }
        }
    }
}
