/*
 * Search row with a title and an icon. The constructor sets the find-product prompt, the search
 * icon, the background colour and the font. It routes row taps to ActionClickListener action 3,
 * which opens search through the adapter's callback once the holder has a position.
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

public final class SearchIconTitleHolder extends BaseViewHolder {
    public final static int DEFAULT_INDEX = 0;
    public final ProductSectionAdapter adapter;

    public SearchIconTitleHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        RelativeLayout search = view.findViewById(R.id.search_container_5);

        TextView searchTitle = view.findViewById(R.id.search_bar_title_5);
        // The cast requires an ImageButton in the layout under this id, although the code only
        // uses it as an ImageView.
        ImageView searchImage = (ImageButton) view.findViewById(R.id.search_bar_icon_5);

        searchTitle.setText(ResourceUtils.getString(R.string.find_product));

        searchImage.setImageResource(IconResources.getSearchIcon());

        search.setBackgroundColor(StoreSettings.getBackgroundColor(search.getContext()));

        searchTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        view.setOnClickListener(new ActionClickListener(this, 3));
    }

}
