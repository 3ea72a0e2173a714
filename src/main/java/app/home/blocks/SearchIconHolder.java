/*
 * Search row showing an icon beside the find-product prompt. The constructor fills in the text,
 * icon, background and font, then sends row taps to ActionClickListener action 1, which opens
 * search through the adapter's callback once the holder has a position.
 */
package app.home.blocks;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

import nl.galnolix.galnolix.R;

import app.codec.IconResources;
import app.codec.StoreSettings;

import fonts.FontLoader;
import fonts.FontWeight;

import resources.ResourceUtils;

public final class SearchIconHolder extends BaseViewHolder {
    public final ProductSectionAdapter adapter;
    public final static int DEFAULT_INDEX = 0;

    public SearchIconHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        RelativeLayout search = view.findViewById(R.id.search_container_3);

        // The view is cast to ImageButton, so the layout must declare an ImageButton under this
        // id; after that it is used only as an ImageView.
        ImageView searchImage = (ImageButton) view.findViewById(R.id.search_bar_icon_3);
        TextView searchTitle = view.findViewById(R.id.search_bar_title_3);

        searchTitle.setText(ResourceUtils.getString(R.string.find_product));
        searchImage.setImageResource(IconResources.getSearchIcon());

        search.setBackgroundColor(StoreSettings.getBackgroundColor(search.getContext()));

        searchTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        view.setOnClickListener(new ActionClickListener(this, 1));
    }

}
