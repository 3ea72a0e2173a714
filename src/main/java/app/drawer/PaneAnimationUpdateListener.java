package app.drawer;

import android.animation.ValueAnimator;

/**
 * Moves the sliding menu pane while the drawer switches menu levels: going forward the visible
 * pane slides away over the new one, going back the new pane slides in over the visible one.
 */
public final class PaneAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NavigationDrawerController controller;
    public final boolean forward;

    public PaneAnimationUpdateListener(NavigationDrawerController controller, boolean forward) {
        this.controller = controller;
        this.forward = forward;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        controller.getActiveRecycler(forward).setTranslationX((Float) animation.getAnimatedValue());
    }
}
