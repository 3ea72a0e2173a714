package app.view;

import android.view.View;

import layout.FieldClickListener;

import compat.SearchHistoryAdapter;

public interface InsetsListener {
  /**
   * padding is a FieldClickListener built for this call.
   */
  SearchHistoryAdapter applyWindowInsets(View v, SearchHistoryAdapter insets, FieldClickListener padding);
}
