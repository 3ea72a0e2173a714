/*
 * Holder for a content row showing a title with an arrow. The constructor sets the font and a
 * click listener, and bindItem adds the item's second text after MediaBlockHolder's shared
 * binding.
 */
package app.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.payment.ui.ItemClickListener;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import fonts.FontLoader;
import fonts.FontWeight;

public final class ArrowRowHolder extends MediaBlockHolder {
    public final static int DEFAULT_INDEX = 0;

    public final ContentAdapter adapter;
    public final TextView title;

    public ArrowRowHolder(ContentAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;

        title = view.findViewById(R.id.title);
        ImageView arrow = view.findViewById(R.id.arrow);

        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // Taps anywhere on the row go through ItemClickListener with id 19.
        view.setOnClickListener(new ItemClickListener(this, 19));
    }

    @Override
    public final void bindItem(int position, int type) {
        super.bindItem(position, type);

        // The position indexes adapter.items, which must hold a ContentItem there.
        ContentItem contentItem = (ContentItem) adapter.items.get(position);

        title.setText(contentItem.getText2());
    }

}
