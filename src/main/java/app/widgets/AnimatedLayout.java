package app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout that lays itself out again when its animated content changes (see LayoutTask). */
public class AnimatedLayout extends FrameLayout {

    public AnimatedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
