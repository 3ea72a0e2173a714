package app.ui;

import android.view.View;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;

/**
 * The exit shared element callback that a list screen (kind 1 order details, 2 product overview,
 * 3 cart) sets before it opens a product: when the product page closes, the image to return to
 * is found again among the screen's current views, as DeferredAction does for the wishlist.
 */
public final class TransitionStartRunnable extends SharedElementCallback {

    public final int kind;
    public final Fragment fragment;
    private final DeferredAction mapping;

    public TransitionStartRunnable(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
        this.mapping = new DeferredAction(kind, fragment);
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        mapping.onMapSharedElements(names, sharedElements);
    }
}
