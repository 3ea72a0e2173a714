/*
 * Holds one recent-search row. The title shows the stored search text, the clear-icon area deletes
 * that entry, and a tap on the rest of the row runs the search again; both actions go through
 * SearchHistoryClickListener.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

public final class RecentSearchViewHolder extends BaseViewHolder {

    public RecentSearchViewHolder(SearchHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        FrameLayout clearIconContainer = itemView.findViewById(R.id.clear_icon_container);
        ImageView clearIcon = itemView.findViewById(R.id.clear_icon);
        titleView = itemView.findViewById(R.id.recent_title);
        ImageView arrowIcon = itemView.findViewById(R.id.arrow_icon);

        Typeface regularTypeface = FontLoader.getTypeface(FontWeight.REGULAR);
        titleView.setTypeface(regularTypeface);

        // Action 0 on the clear container removes the entry, and action 1 on the whole row repeats
        // the search.
        clearIconContainer.setOnClickListener(new SearchHistoryClickListener(this, 0));
        itemView.setOnClickListener(new SearchHistoryClickListener(this, 1));
    }

    public final TextView titleView;

    public final SearchHistoryAdapter adapter;
}
