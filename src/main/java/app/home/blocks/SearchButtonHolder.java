/*
 * Search row with a plain title. It sets the search label, the background colour and a semi-bold
 * font, and sends a tap anywhere on the row to ActionClickListener action 2. That action asks the
 * adapter's callback to open search, provided the holder still has a position.
 */
package app.home.blocks;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

import nl.galnolix.galnolix.R;

import app.codec.StoreSettings;

import fonts.FontLoader;
import fonts.FontWeight;

import resources.ResourceUtils;

public final class SearchButtonHolder extends BaseViewHolder {
    public final static int DEFAULT_INDEX = 0;
    public final ProductSectionAdapter adapter;

    public SearchButtonHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        RelativeLayout search = view.findViewById(R.id.search_container_4);
        View line = view.findViewById(R.id.search_bar_line_4);

        TextView searchTitle = view.findViewById(R.id.search_bar_title_4);

        searchTitle.setText(ResourceUtils.getString(R.string.search));

        search.setBackgroundColor(StoreSettings.getBackgroundColor(search.getContext()));
        searchTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        view.setOnClickListener(new ActionClickListener(this, 2));
    }

}
