/*
 * A one-shot pre-draw listener. On the next pre-draw pass it unregisters itself, and if the
 * behavior's field a still equals the state captured at construction, it calls the behavior's w
 * with the widget as a View, the view, the holder position and false.
 */
package ui.expandable;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableWidget;
import adapter.SelectableAdapter;

public final class ExpandableOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View view;
    public final int state;
    public final ExpandableWidget component;

    public ExpandableOnPreDraw(ExpandableBehavior behavior, View view, int state, ExpandableWidget component) {
        this.behavior = behavior;
        this.view = view;
        this.state = state;
        this.component = component;
    }

    @Override
    public final boolean onPreDraw() {
        View v = this.view;
        // Removing the listener first makes it fire once, not on every frame.
        v.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior eb = this.behavior;
        if (eb.a == this.state) {
            ExpandableWidget ew = this.component;
            // The component must be both a View and a SelectableAdapter, or a cast throws
            // ClassCastException.
            eb.w((View) ew, v, ((SelectableAdapter) ew).holder.position, false);
        }
        // Returning false cancels the current drawing pass, so the frame is redrawn on the next
        // pass.
        return false;
    }
}
