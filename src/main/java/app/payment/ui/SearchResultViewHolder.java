/*
 * Holds one search result row. It sets the search icon and the regular font on the title and makes
 * the whole row clickable through ItemClickListener with code 6.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.codec.IconResources;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

public final class SearchResultViewHolder extends BaseViewHolder {

    public SearchResultViewHolder(SearchHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ImageView searchIcon = itemView.findViewById(R.id.search_icon);
        resultTitle = itemView.findViewById(R.id.result_title);

        // The icon resource is set once, when the holder is created, and this class does not
        // change it on rebinding.
        searchIcon.setImageResource(IconResources.getSearchIcon());
        Typeface regularTypeface = FontLoader.getTypeface(FontWeight.REGULAR);
        resultTitle.setTypeface(regularTypeface);
        itemView.setOnClickListener(new ItemClickListener(this, 6));
    }

    public final SearchHistoryAdapter adapter;

    public final TextView resultTitle;

    public static final int TYPE_SEARCH = 0;
}
