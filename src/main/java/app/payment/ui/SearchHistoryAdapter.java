package app.payment.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listeners.SearchHistoryView;
import nl.galnolix.galnolix.R;

/**
 * The list under the search field: the recent searches while nothing is typed, else the search
 * hints for the typed text. A tap on a row searches for it (the listener is the search screen); a
 * recent search can also be removed.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HINT = 0;
    public static final int TYPE_RECENT = 1;

    public final ArrayList items;
    public final SearchHistoryView listener;
    private final boolean showingRecent;

    public SearchHistoryAdapter(ArrayList hints, ArrayList recentSearches, String userInput, SearchHistoryView listener) {
        this.showingRecent = userInput == null || userInput.trim().isEmpty();
        this.items = showingRecent ? recentSearches : hints;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return showingRecent ? TYPE_RECENT : TYPE_HINT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_RECENT) {
            return new RecentSearchViewHolder(this, inflater.inflate(R.layout.item_recent_search, parent, false));
        }
        return new SearchResultViewHolder(this, inflater.inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String text = (String) items.get(position);
        if (holder instanceof RecentSearchViewHolder) {
            ((RecentSearchViewHolder) holder).titleView.setText(text);
        } else {
            ((SearchResultViewHolder) holder).resultTitle.setText(text);
        }
    }
}
