/*
 * Because canDrag always returns false, an AppBarLayout using this callback cannot be moved by
 * dragging the bar itself.
 */
package app.product;

import com.google.android.material.appbar.AppBarLayout;

public final class NoOpAppBarListener extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
