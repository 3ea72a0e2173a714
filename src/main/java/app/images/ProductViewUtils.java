package app.images;

import android.net.Uri;
import android.widget.Button;

import app.analytics.Analytics;
import app.model.Product;
import app.model.ProductVariant;

/**
 * Product page view helpers: the variant's image and the add-to-cart button's stock state.
 */
public final class ProductViewUtils {

    private ProductViewUtils() {
    }

    /** The variant's full-size image, or null when it has none. */
    public static Uri getImageUri(ProductVariant variant) {
        return Analytics.getImageUri(variant);
    }

    /** Sets the add-to-cart button for the product's stock; true when it can't be ordered. */
    public static boolean applyCartButtonState(Button button, Product product, boolean allowBackorder) {
        return Analytics.updateCartButtonState(button, product, allowBackorder);
    }
}
