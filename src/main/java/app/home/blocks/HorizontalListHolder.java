/*
 * Sets up a card-row block once, when the holder is created. The list gets a horizontal layout,
 * and the title gets bold text and starts hidden. Showing the title and filling the list are left
 * to binding.
 */
package app.home.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * Block of a horizontally scrolling row of cards; ContentAdapter gives the list its ItemListAdapter
 * on each bind.
 */
public final class HorizontalListHolder extends RecyclerView.ViewHolder {

    public final ContentAdapter adapter;
    public final TextView title;
    public final RecyclerView recyclerView;

    public HorizontalListHolder(ContentAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = view.findViewById(R.id.title);
        recyclerView = view.findViewById(R.id.recyclerview);
        // false keeps the cards in normal order rather than reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        title.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        // The title starts GONE and takes no space unless something later makes it visible.
        title.setVisibility(View.GONE);
    }
}
