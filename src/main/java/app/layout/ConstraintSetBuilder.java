package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/** A ConstraintSet read from a layout, changed and applied back (under the callers' names). */
public class ConstraintSetBuilder extends ConstraintSet {

    public void copyFrom(ConstraintLayout layout) {
        clone(layout);
    }

    public void cloneFrom(ConstraintLayout layout) {
        clone(layout);
    }

    public void setRatio(int viewId, String ratio) {
        setDimensionRatio(viewId, ratio);
    }
}
