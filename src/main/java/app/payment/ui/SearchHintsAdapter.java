package app.payment.ui;

import java.util.ArrayList;

import listeners.SearchHistoryView;

/**
 * The search screen's list of recent searches and hints (SearchHistoryAdapter, as the screen names
 * it).
 */
public final class SearchHintsAdapter extends SearchHistoryAdapter {

    public SearchHintsAdapter(ArrayList hints, ArrayList recentSearches, String userInput, SearchHistoryView listener) {
        super(hints, recentSearches, userInput, listener);
    }
}
