package compat;

import android.view.View;

/**
 * Applies window insets to a view and returns the insets that are left for its children.
 */
public interface InsetsApplier {

    SearchHistoryAdapter applyInsets(View view, SearchHistoryAdapter insets);
}
