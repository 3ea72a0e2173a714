package app.codec;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.view.InsetsListener;
import layout.FieldClickListener;

/** Lets a view add the window insets to the padding it was created with. */
public final class CategoryTreeViewHolder {

    private CategoryTreeViewHolder() {
    }

    /**
     * On each insets dispatch, listener gets a copy of the view's initial relative padding to add
     * the insets to. The insets are requested now, or as soon as the view is attached.
     */
    public static void setInsetsListener(View view, InsetsListener listener) {
        final FieldClickListener initialPadding = new FieldClickListener(ViewCompat.getPaddingStart(view),
                view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (v, insets) -> listener.applyWindowInsets(v, insets, new FieldClickListener(initialPadding)));
        if (ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attached) {
                    attached.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(attached);
                }

                @Override
                public void onViewDetachedFromWindow(View detached) {
                }
            });
        }
    }
}
