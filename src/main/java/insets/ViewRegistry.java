package insets;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Views known to the insets handling, weakly keyed.
 */
public final class ViewRegistry {

    public static final WeakHashMap<View, Object> VIEWS = new WeakHashMap<>();

    private ViewRegistry() {
    }
}
