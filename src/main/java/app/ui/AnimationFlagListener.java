package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.drawer.NavigationDrawerController;
import app.product.ProductPageFragment11;
import app.product.ProductPageFragment5;

/**
 * Marks a running animation on its owner, told by kind, so clicks wait for it: 14 and 15 the
 * description arrow of ProductPageFragment11 and ProductPageFragment5, 17 the drawer's slide
 * between menu levels, which also makes the pane that slid in the one on screen.
 */
public final class AnimationFlagListener extends AnimatorListenerAdapter {

    public final Object owner;
    public final int kind;

    public AnimationFlagListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setRunning(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        setRunning(false);
        if (kind == 17) {
            NavigationDrawerController drawer = (NavigationDrawerController) owner;
            drawer.activePane = drawer.activePane == 1 ? 2 : 1;
        }
    }

    private void setRunning(boolean running) {
        switch (kind) {
            case 14:
                ((ProductPageFragment11) owner).isDescriptionLoaded = running;
                return;
            case 15:
                ((ProductPageFragment5) owner).descriptionShown = running;
                return;
            default:
                ((NavigationDrawerController) owner).navigating = running;
        }
    }
}
