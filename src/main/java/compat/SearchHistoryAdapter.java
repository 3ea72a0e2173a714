package compat;

import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets as the insets listeners read them: the system window insets at the bottom, left
 * and right.
 */
public class SearchHistoryAdapter extends WindowInsetsCompat {

    public SearchHistoryAdapter(WindowInsetsCompat insets) {
        super(insets);
    }

    public int getBottomInset() {
        return getSystemWindowInsetBottom();
    }

    public int getLeftInset() {
        return getSystemWindowInsetLeft();
    }

    public int getRightInset() {
        return getSystemWindowInsetRight();
    }
}
