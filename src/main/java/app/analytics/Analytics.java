/*
 * Static helpers for product pages: logging an event followed by a toast, writing a product id
 * into a Bundle, turning a variant's image URL into a Uri, and setting the add-to-cart button from
 * stock. Every public method after the first four forwards its arguments unchanged to one of them,
 * so a change to one of the four reaches all of its aliases. The class keeps no state, and the
 * stock and back-in-stock rules come from AppConfig.
 */
package app.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import app.codec.AnalyticsLogger;
import app.model.ProductVariant;
import app.model.Product;
import app.util.UiUtils;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

/** Product page helpers: event logging, product ids for events, variant images, the cart button. */
public final class Analytics {
    /**
     * Private, so the class serves only its static helpers and can't be instantiated from outside.
     */
    private Analytics() {
    }

    /** Logs the event and tells the user, with messageRes, that it was done. */
    public static void logEvent(Context context, String event, Bundle params, int messageRes, Context toastContext) {
        // The event is logged before the toast is shown, so if logging throws, the user sees no
        // message; the two contexts may differ, one for logging and one for the toast.
        AnalyticsLogger.logEvent(context, event, params);
        UiUtils.showToast(messageRes, toastContext);
    }

    /** Puts the product's id into params under key. */
    public static void putProductId(Product product, Bundle params, String key) {
        // The id is written as a String, so readers of the Bundle must use getString; an id of 42
        // is stored as "42", replacing any value already under key.
        params.putString(key, String.valueOf(product.getId()));
    }

    /** The variant's full-size image, or null when it has none. */
    public static Uri getImageUri(ProductVariant variant) {
        // A null variant and a variant without an image both give null instead of throwing.
        if (variant == null || variant.getImage() == null) return null;
        String url = variant.getImage().getImgUrl();
        // Trimming first makes a blank URL count as missing: "  " gives null, while " a.jpg "
        // parses as "a.jpg".
        return url == null || url.trim().isEmpty() ? null : Uri.parse(url.trim());
    }

    /**
     * Sets the add-to-cart button for the product's stock and returns true when every variant is
     * out of stock (backorder variants count as in stock when allowBackorder), so the product
     * can't be ordered. Such a product's button offers the back-in-stock notice when the shop has
     * it, else it is disabled.
     */
    public static boolean updateCartButtonState(Button button, Product product, boolean allowBackorder) {
        // This single stock check decides both the button's look and the return value, so callers
        // read the same state the button now shows.
        boolean outOfStock = AppConfig.allVariantsOutOfStock(product.getVariants(), allowBackorder);
        if (!outOfStock) {
            button.setEnabled(true);
            button.setText(ResourceUtils.getString(R.string.add_to_cart));
        } else if (AppConfig.isBackInStockNotifications2()) {
            button.setEnabled(true);
            button.setText(ResourceUtils.getString(R.string.notify_me));
        } else {
            // Only this branch disables the button: out of stock with no notice to offer.
            button.setEnabled(false);
            button.setText(ResourceUtils.getString(R.string.not_in_stock_button));
        }
        return outOfStock;
    }

    // The product pages name these helpers under several names; each is the one above.

    public static void sendEvent(Context context, String event, Bundle params, int messageRes, Context toastContext) {
        logEvent(context, event, params, messageRes, toastContext);
    }

    public static void logEventAndNotify(Context context, String event, Bundle params, int messageRes, Context toastContext) {
        logEvent(context, event, params, messageRes, toastContext);
    }

    public static void addProductParams(Product product, Bundle params, String key) {
        putProductId(product, params, key);
    }

    public static void putItemId(Product product, Bundle params, String key) {
        putProductId(product, params, key);
    }

    public static void putItem(Product product, Bundle params, String key) {
        putProductId(product, params, key);
    }

    public static Uri getProductImageUri(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static Uri getRawImageUri(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static Uri getThumbnailUri(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static Uri getVariantImage(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static Uri getVariantImageUri(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static Uri getVariantUri(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static Uri imageUri(ProductVariant variant) {
        return getImageUri(variant);
    }

    public static boolean setupAddToCartButton(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean applyStockState(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean applyOutOfStockState(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    /**
     * These names read like queries, but each one also rewrites the button's text and enabled
     * state before returning the stock flag.
     */
    public static boolean isAddToCartDisabled(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isExpressCheckoutHidden(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isHiddenForProduct(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isOrderDisabled(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isOutOfStock(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isProductUnavailable(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isPurchaseBlocked(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }

    public static boolean isUnavailable(Button button, Product product, boolean allowBackorder) {
        return updateCartButtonState(button, product, allowBackorder);
    }
}
