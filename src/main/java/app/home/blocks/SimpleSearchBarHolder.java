/*
 * Sets up a search bar row with an icon and the search hint in the constructor, colours its
 * container from StoreSettings, and routes taps on the whole row to an ActionClickListener built
 * with this holder and 6.
 */
package app.home.blocks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.galnolix.galnolix.R;

import resources.ResourceUtils;

import app.codec.IconResources;
import app.codec.StoreSettings;

import fonts.FontLoader;
import fonts.FontWeight;

public final class SimpleSearchBarHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_INDEX = 0;


    public static final int TYPE = 0;
    public final ProductSectionAdapter host;
    public final ProductSectionAdapter adapter;

    public SimpleSearchBarHolder(ProductSectionAdapter host, View view) {
        super(view);
        this.host = host;
        // host and adapter refer to the same ProductSectionAdapter.
        this.adapter = host;
        RelativeLayout container = view.findViewById(R.id.search_container_8);
        ImageButton searchIconView = view.findViewById(R.id.search_bar_icon_8);
        TextView searchHintView = view.findViewById(R.id.search_bar_title_8);
        View searchLineView = view.findViewById(R.id.search_bar_line_8);

        // The hint text comes from the search_q string resource and is drawn in FontLoader's
        // regular-weight typeface.
        searchHintView.setText(ResourceUtils.getString(R.string.search_q));
        searchIconView.setImageResource(IconResources.searchIcon());

        container.setBackgroundColor(StoreSettings.getBackgroundColor(container.getContext()));
        searchHintView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        view.setOnClickListener(new ActionClickListener(this, 6));
    }
}
