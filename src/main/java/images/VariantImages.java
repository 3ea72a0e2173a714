package images;

import android.net.Uri;

import app.model.ProductVariant;
import app.util.UiUtils;

/**
 * Image uris of a product variant.
 */
public final class VariantImages {

    private VariantImages() {
    }

    /** The variant's thumbnail, or null when it has none. */
    public static Uri thumbnailUri(ProductVariant variant) {
        return UiUtils.getThumbnailUri(variant);
    }
}
