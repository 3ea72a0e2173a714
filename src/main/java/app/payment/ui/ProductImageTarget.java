/*
 * Glide target that passes a loaded bitmap to a SubsamplingScaleImageView as a cached bitmap, and
 * recycles that view when Glide clears the resource.
 */
package app.payment.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a product image into the holder's SubsamplingScaleImageView. One of the overrides is
 * intentionally empty.
 */
public final class ProductImageTarget extends CustomViewTarget {

    public ProductImageTarget(ProductImageViewHolder holder, SubsamplingScaleImageView productImage) {
        super(productImage);
        this.holder = holder;
    }

    @Override
    public final void onLoadFailed(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The request must decode to a Bitmap, because any other resource type fails this cast.
        Bitmap bitmap = (Bitmap) resource;
        this.holder.productImage.setImage(ImageSource.cachedBitmap(bitmap));
    }

    @Override
    public final void onResourceCleared(Drawable placeholder) {
        // recycle() resets the view and drops its image, so it no longer draws a bitmap that Glide
        // has released.
        this.holder.productImage.recycle();
    }

    public final ProductImageViewHolder holder;
}
