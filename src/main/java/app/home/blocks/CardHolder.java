/*
 * Holds one card in a horizontal item list. The constructor looks up the image, title and subtitle
 * once, shapes the image to the owning ItemListAdapter's aspect ratio, styles the text and
 * attaches a click listener. As a result, ItemListAdapter.onBindViewHolder only has to fill in the
 * text and start the image load.
 */
package app.home.blocks;

import androidx.constraintlayout.widget.ConstraintSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

import nl.galnolix.galnolix.R;

import fonts.FontLoader;
import fonts.FontWeight;

public final class CardHolder extends RecyclerView.ViewHolder {

    public static final int TYPE = 0;
    public final ConstraintLayout parentContainer;
    public final ItemListAdapter adapter;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;

    public CardHolder(ItemListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        parentContainer = view.findViewById(R.id.parent_container);
        ConstraintLayout imageContainer = view.findViewById(R.id.image_container);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);

        // applies the adapter's dimension ratio to the image
        ConstraintSet csb = new ConstraintSet();
        // Cloning copies the container's current constraints, so applying the set back changes
        // only the image's ratio; a ratio string such as "16:9" makes the image height follow its
        // width.
        csb.clone(imageContainer);
        csb.setDimensionRatio(R.id.image, adapter.aspectRatio);
        csb.applyTo(imageContainer);

        // Without a colour from the adapter, the text keeps the colour set in the layout.
        if (adapter.backgroundColor != null) {
            title.setTextColor(adapter.backgroundColor);
            subtitle.setTextColor(adapter.backgroundColor);
        }
        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        subtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        view.setOnClickListener(new ItemClickListener(this, 20));
    }
}
