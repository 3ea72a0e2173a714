/*
 * Holds the views for one image-style value cell in an OptionAdapter list. On creation it rewrites
 * the container's constraints so the image keeps a square shape. It also sends clicks anywhere on
 * the item view to an ActionClickListener that gets this holder and the code 9.
 */
package productoptions;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import recycler.BaseViewHolder;

import app.home.blocks.ActionClickListener;

import app.layout.ConstraintSetBuilder;

import nl.galnolix.galnolix.R;

public final class ImageOptionViewHolder extends BaseViewHolder {

    public static final int ZERO = 0x00000000;
    public static final int DEFAULT_INDEX = 0;

    public final ConstraintLayout imageContainer;
    public final ImageView image;

    public final OptionAdapter adapter;

    public ImageOptionViewHolder(final OptionAdapter adapter, final View view) {
        super(view);
        this.adapter         = adapter;
        this.imageContainer  = view.findViewById(R.id.image_container);
        this.image           = view.findViewById(R.id.image);

        ConstraintSetBuilder set = new ConstraintSetBuilder();
        // The set starts as a copy of the container's current constraints, so when it is applied
        // back only the image's ratio changes.
        set.copyFrom(imageContainer);
        // "H, 1:1" derives the height from the width, so the image stays square at any column
        // width.
        set.setDimensionRatio(R.id.image, "H, 1:1");
        set.applyTo(imageContainer);

        view.setOnClickListener(new ActionClickListener(this, 0x00000009));
    }
}
