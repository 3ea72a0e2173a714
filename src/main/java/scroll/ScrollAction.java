package scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * A smooth scroll of a list to a target row.
 */
public class ScrollAction extends LinearSmoothScroller {

    public ScrollAction(Context context) {
        super(context);
    }
}
