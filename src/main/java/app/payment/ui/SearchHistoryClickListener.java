/*
 * Performs the two actions of a recent-search row. Action 0 deletes the row's search text from
 * recent_search_history_table and reloads the fragment's hint list from storage. Any other action
 * passes the text to the fragment's performSearch. Both read the current position from the holder
 * and require the adapter's listener to be a SearchFragment2.
 */
package app.payment.ui;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.ui.SearchFragment2;
import app.analytics.DebugLog;
import listeners.SearchHistoryView;

import java.util.ArrayList;

public final class SearchHistoryClickListener implements View.OnClickListener {

    public SearchHistoryClickListener(RecentSearchViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        RecentSearchViewHolder holder;
        switch (action) {
            case 0:
                holder = this.holder;
                int position = holder.getBindingAdapterPosition();
                // -1 is NO_POSITION, so a click on a row that is no longer bound does nothing.
                if (position != -1) {
                    SearchHistoryAdapter adapter = holder.adapter;
                    SearchHistoryView listener = adapter.listener;
                    String search = (String) adapter.items.get(holder.getBindingAdapterPosition());
                    SearchFragment2 fragment = (SearchFragment2) listener;
                    SQLiteOpenHelper sessionStore = fragment.sessionStore;
                    // Locking on the helper keeps other code that locks the same helper out while
                    // the database is opened, written and closed.
                    synchronized (sessionStore) {
                        SQLiteDatabase db = sessionStore.getWritableDatabase();
                        // Deletes every row whose search_input equals the text, which is passed as
                        // a bound argument, so duplicate entries are removed together.
                        db.delete("recent_search_history_table", String.format("%s = ?", "search_input"), new String[]{search});
                        DebugLog.trace();
                        db.close();
                    }

                    // The hint list is refilled from storage instead of dropping one item, so it
                    // matches the table after the delete; notifyDataSetChanged then redraws all
                    // rows.
                    SearchHistoryAdapter adapter2 = fragment.hintsAdapter;
                    ArrayList history2 = fragment.sessionStore.getRecentSearches();
                    ArrayList list = adapter2.items;
                    list.clear();
                    list.addAll(history2);
                    adapter2.notifyDataSetChanged();
                }
                break;

            default:
                holder = this.holder;
                position = holder.getBindingAdapterPosition();
                if (position != -1) {
                SearchHistoryAdapter adapter3 = holder.adapter;
                SearchHistoryView listener = adapter3.listener;
                String search = (String) adapter3.items.get(holder.getBindingAdapterPosition());
                SearchFragment2 fragment = (SearchFragment2) listener;
                fragment.performSearch(search);
                }
                break;
        }
    }

    public final int action;
    public final RecentSearchViewHolder holder;
}
