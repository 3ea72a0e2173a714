package compat;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Per-view state kept for the views' lifetime (weakly keyed, so it goes with the view).
 */
public final class ViewState {

    public static final WeakHashMap<View, Object> registry = new WeakHashMap<>();

    private ViewState() {
    }
}
