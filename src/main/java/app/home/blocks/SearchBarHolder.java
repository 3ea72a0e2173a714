/*
 * Search-bar row for a product section list. The constructor sets the prompt text, the search
 * icon, the StoreSettings colours and the font. It makes the whole row open search through
 * ActionClickListener action 0, which calls the adapter's callback once the holder has a position.
 */
package app.home.blocks;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

import app.util.UiUtils;
import nl.galnolix.galnolix.R;

import app.codec.IconResources;
import app.codec.StoreSettings;

import fonts.FontLoader;
import fonts.FontWeight;

import resources.ResourceUtils;

public final class SearchBarHolder extends BaseViewHolder {
    public final ProductSectionAdapter adapter;

    public SearchBarHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        RelativeLayout search = view.findViewById(R.id.search_container_2);

        TextView searchTitle = view.findViewById(R.id.search_bar_title_2);
        ImageButton searchIcon = view.findViewById(R.id.search_bar_icon_2);

        searchTitle.setText(ResourceUtils.getString(R.string.find_product));
        searchIcon.setImageResource(IconResources.getSearchIcon());

        search.setBackgroundColor(StoreSettings.getBackgroundColor(search.getContext()));

        ((GradientDrawable) searchTitle.getBackground().mutate()).setStroke((int) UiUtils.dpToPx(2f), StoreSettings.getMainColor(searchTitle.getContext()));

        searchIcon.setBackgroundColor(StoreSettings.getMainColor(searchIcon.getContext()));

        searchTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        view.setOnClickListener(new ActionClickListener(this, 0));
    }

}
