/*
 * Builds a search bar row with a hint text and sort and filter buttons, all styled once in the
 * constructor. The whole row is made clickable through an ActionClickListener built with this
 * holder and 5.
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

public final class SearchBarWithFilterHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_INDEX = 0;


    public static final int TYPE = 0;
    public final ProductSectionAdapter host;
    public final ProductSectionAdapter adapter;

    public SearchBarWithFilterHolder(ProductSectionAdapter host, View view) {
        super(view);
        this.host = host;
        this.adapter = host;
        RelativeLayout container = view.findViewById(R.id.search_container_7);
        ImageButton searchIconView = view.findViewById(R.id.search_bar_icon_7);
        TextView searchHintView = view.findViewById(R.id.search_bar_title_7);
        ImageButton searchSortIconView = view.findViewById(R.id.search_bar_sort_icon_7);
        ImageButton searchFilterIconView = view.findViewById(R.id.search_bar_filter_icon_7);

        searchHintView.setText(ResourceUtils.getString(R.string.search_q));
        searchIconView.setImageResource(IconResources.searchIcon());
        searchSortIconView.setImageResource(IconResources.sortIcon());
        searchFilterIconView.setImageResource(IconResources.filterIcon());

        // The background is taken from StoreSettings for the container's context, replacing the
        // colour set in the layout.
        container.setBackgroundColor(StoreSettings.getBackgroundColor(container.getContext()));
        searchHintView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // The sort and filter icons get their images first and are then hidden, so only the search
        // icon and the hint show; making them visible is all it takes to show them.
        searchSortIconView.setVisibility(View.GONE);
        searchFilterIconView.setVisibility(View.GONE);

        view.setOnClickListener(new ActionClickListener(this, 5));
    }
}
