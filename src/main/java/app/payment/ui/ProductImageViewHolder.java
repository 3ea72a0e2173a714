/*
 * Holds the zoomable product image view of one image row, together with its adapter.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

public final class ProductImageViewHolder extends BaseViewHolder {

    public static final int DEFAULT_INDEX = 0;

    public ProductImageViewHolder(ProductImageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The product_image view must be a SubsamplingScaleImageView, which ProductImageTarget
        // fills.
        productImage = (SubsamplingScaleImageView) itemView.findViewById(R.id.product_image);
    }

    public final ProductImageAdapter adapter;

    public final SubsamplingScaleImageView productImage;
}
