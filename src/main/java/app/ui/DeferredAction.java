package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;

/**
 * The shared element callback of a list screen that opened a product: when the product page
 * closes, the image to return to is the view of the list that carries the transition name, found
 * again in the screen's current views (the list may have been laid out anew).
 */
public final class DeferredAction extends SharedElementCallback {

    public final int kind;

    public final Fragment fragment;

    public DeferredAction(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        for (String name : names) {
            View view = findByTransitionName(root, name);
            if (view != null) {
                sharedElements.put(name, view);
            }
        }
    }

    private static View findByTransitionName(View view, String name) {
        if (name.equals(view.getTransitionName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByTransitionName(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
