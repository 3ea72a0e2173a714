/*
 * Turns clicks on a ProductPageFragment11 product page into actions by a fixed code. Code 0 adds
 * the selected variant to the cart, or logs a notify-when-in-stock request for an out-of-stock
 * product. Code 1 hands the selection to the owner's addToCartWithCustomer, code 2 shares the
 * product link, and any other code expands or collapses the description WebView with an animation.
 * Each branch reads and writes fields of the owner fragment and does nothing while it has no
 * current product.
 */
package app.product;

import com.google.android.material.snackbar.Snackbar;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

public final class ProductDescriptionClickListener implements android.view.View.OnClickListener {
    public final app.product.ProductPageFragment11 owner;
    public final android.content.Context context;
    /**
     * 0, 1 and 2 have their own branches; any other value runs the description toggle.
     */
    public final int action;

    public ProductDescriptionClickListener(app.product.ProductPageFragment11 owner, android.content.Context context, int action) {
        this.action = action;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(android.view.View view) {
        final android.content.Context context = this.context;
        final app.product.ProductPageFragment11 owner = this.owner;
        switch (this.action) {
            case 0: {
                if (owner.currentProduct != null) {
                    // The notify path needs both the setting and allVariantsOutOfStock to report
                    // true; in every other case the click tries to add to the cart.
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
                            // Reached when the product has no options, has no variants, or the
                            // adapter reports a valid selection; the same selectedIds list is used
                            // to find the variant, to match an existing cart line and to store a
                            // new one.
                            app.model.ProductVariant selectedVariant = owner.optionsAdapter.findVariantFor(selectedOptions);
                            // With no matching variant the item is stored with an empty variant id
                            // and a tax rate of 0.
                            java.lang.String variantId = selectedVariant == null ? "" : selectedVariant.getId();
                            double taxRate = selectedVariant == null ? 0 : selectedVariant.getTaxRate();
                            nl.galnolix.galnolix.app.model.CartItem existingItem = owner.productDatabase.findCartItem(owner.currentProduct.getId(), variantId, selectedOptions);
                            // A line with the same product, variant id and options has its
                            // quantity raised by one, e.g. 2 becomes 3, instead of getting a
                            // second line; a new line starts at quantity 1.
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
                            // Counts are read after the cart write, so the badges show the new
                            // totals; the action's BrandWishlistClickListener2 with code 2 takes
                            // its default branch and opens the cart.
                            snackbar.setAction(resources.ResourceUtils.getString(R.string.snackbar_open),
                                    new app.product.BrandWishlistClickListener2(owner, 2));
                            owner.pendingSnackbar = snackbar;
                            snackbar.show();
                        } else {
                            // The toast reads as the please_select string, a colon, then the
                            // unavailable options joined by ", "; two entries A and B give
                            // "<please_select>: A, B".
                            app.util.UiUtils.showToast("%s: %s", new java.lang.Object[] { resources.ResourceUtils.getString(R.string.please_select), android.text.TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions()) }, context);
                        }
                    }
                }
                break;
            }

            case 1: {
                if (owner.currentProduct != null) {
                    // If product has options, check if user has made a valid selection
                    if (owner.optionsAdapter.options.isEmpty() || owner.optionsAdapter.variants.isEmpty() || owner.optionsAdapter.hasValidSelection()) {
                        // Same selection check as code 0, but the selection goes to the owner's
                        // addToCartWithCustomer instead of being written here.
                        owner.addToCartWithCustomer(context, owner.optionsAdapter.selectedIds);
                    } else {
                        app.util.UiUtils.showToast("%s: %s", new java.lang.Object[] { resources.ResourceUtils.getString(R.string.please_select), android.text.TextUtils.join(", ", owner.optionsAdapter.getUnavailableOptions()) }, context);
                    }
                }
                break;
            }

            case 2: {
                if (owner.currentProduct != null) {
                    owner.shareProductLink(context);
                }
                break;
            }

            default: {
                // Runs only while isDescriptionLoaded is false; the flag is flipped before it is
                // read, so isCurrentlyExpanded holds the new state.
                if (owner.currentProduct != null && !owner.isDescriptionLoaded) {
                    // Toggle expansion state of the description
                    owner.isDescriptionExpanded = !owner.isDescriptionExpanded;
                    // This value also sets the icon turn: -90 degrees on expand and +90 on
                    // collapse, relative to the current rotation, so 0 goes to -90 and back to 0.
                    boolean isCurrentlyExpanded = owner.isDescriptionExpanded;
                    if (isCurrentlyExpanded) {
                        // Expand: show the full HTML description
                        owner.descriptionWebView.setVisibility(android.view.View.VISIBLE);
                        owner.descriptionWebView.loadDataWithBaseURL(null, owner.currentProduct.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                        android.webkit.WebView webView = owner.descriptionWebView;
                        // Have the WebView measure its full new height
                        webView.measure(android.view.View.MeasureSpec.makeMeasureSpec(((android.view.View) webView.getParent()).getWidth(), android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
                        int targetHeight = webView.getMeasuredHeight();
                        // Height 1 lets the expand animation grow the view from almost nothing up
                        // to targetHeight.
                        webView.getLayoutParams().height = 1;
                        webView.setVisibility(android.view.View.VISIBLE);
                        // Create and apply an expand animation
                        android.view.animation.Animation animation = new app.product.ExpandAnimation(webView, targetHeight, 0);
                        animation.setDuration(300);
                        webView.startAnimation(animation);
                    } else {
                        // Collapse: animate the WebView closed from its current height
                        android.webkit.WebView webView = owner.descriptionWebView;
                        int currentHeight = webView.getMeasuredHeight();
                        // ExpandAnimation gets mode 1 here and mode 0 when expanding; both run for
                        // 300 ms, the same time as the icon rotation.
                        android.view.animation.Animation animation = new app.product.ExpandAnimation(webView, currentHeight, 1);
                        animation.setDuration(300);
                        webView.startAnimation(animation);
                    }
                    // Rotate the next icon based on expansion state and start animation
                    owner.descriptionNextIcon.animate().setDuration(300).rotation(owner.descriptionNextIcon.getRotation() + (isCurrentlyExpanded ? -90 : 90)).setListener(new app.ui.AnimationFlagListener(owner, 14)).start();
                }
                break;
            }
        }
    }
}
