package app.payment.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import e3.f_2;

/**
 * Loads a product image into the holder's SubsamplingScaleImageView. Two of the overrides are
 * intentionally empty.
 */
public final class ProductImageTarget extends f_2 {

    public ProductImageTarget(ProductImageViewHolder holder, SubsamplingScaleImageView productImage) {
        super(productImage);
        this.holder = holder;
    }

    @Override
    public final void a(Drawable placeholder) {
    }

    @Override
    public final void i(Object resource) {
        // The resource must be a Bitmap. cachedBitmap tells the view not to recycle the bitmap
        // itself.
        Bitmap bitmap = (Bitmap) resource;
        this.holder.productImage.setImage(ImageSource.cachedBitmap(bitmap));
    }

    @Override
    public final void l() {
    }

    public final ProductImageViewHolder holder;
}
