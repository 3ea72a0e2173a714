/*
 * Holds one overview row's image and description and, when the row is created, sets the image's
 * aspect ratio from the overview page setting in the app configuration.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import config.AppConfig;
import app.layout.ConstraintSetBuilder;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

public final class OverviewViewHolder extends BaseViewHolder {

    public OverviewViewHolder(OverviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ConstraintLayout imageContainer = itemView.findViewById(R.id.image_container);
        imageView = itemView.findViewById(R.id.image);
        descriptionView = itemView.findViewById(R.id.description);

        // The container's constraints are copied, only the image's ratio is changed and the result
        // is written back, so every other constraint stays as the layout defines it.
        ConstraintSetBuilder set = new ConstraintSetBuilder();
        set.cloneFrom(imageContainer);
        String ratio = AppConfig.getInstance().getOverviewPage().getImageRatioFormatted();
        set.setDimensionRatio(R.id.image, ratio);
        set.applyTo(imageContainer);
    }

    public final OverviewAdapter adapter;

    public final TextView descriptionView;

    public final ImageView imageView;
}
