package scroll;

import android.content.Context;

/**
 * Smooth scroll of a screen's list that brings the target row to the top of the list.
 */
public final class ScrollActionImpl extends ScrollAction {

    public final Object owner;
    public final int kind;

    public ScrollActionImpl(Object owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
