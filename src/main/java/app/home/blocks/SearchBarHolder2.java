/*
 * Sets up a plain search bar row once, when the holder is created: the search icon, the store's
 * background colour and a click listener built with this holder and the value 4. host and adapter
 * refer to the same ProductSectionAdapter.
 */
package app.home.blocks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import nl.galnolix.galnolix.R;

import app.codec.IconResources;
import app.codec.StoreSettings;

public final class SearchBarHolder2 extends RecyclerView.ViewHolder {
    public static final int DEFAULT_INDEX = 0;


    public static final int TYPE = 0;
    public final ProductSectionAdapter host;
    public final ProductSectionAdapter adapter;

    public SearchBarHolder2(ProductSectionAdapter host, View view) {
        super(view);
        this.host = host;
        this.adapter = host;
        RelativeLayout container = view.findViewById(R.id.search_container_6);
        ImageButton searchIconView = view.findViewById(R.id.search_bar_icon_6);

        searchIconView.setImageResource(IconResources.searchIcon());

        // The colour comes from StoreSettings for the container's context, so it follows the store
        // setting rather than the layout.
        container.setBackgroundColor(StoreSettings.getBackgroundColor(container.getContext()));

        view.setOnClickListener(new ActionClickListener(this, 4));
    }
}
