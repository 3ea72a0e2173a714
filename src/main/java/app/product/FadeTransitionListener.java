/*
 * Reacts to the start and end of a transition on a product fragment. Action 0 only clears the host
 * fragment's exit transition when the transition ends. Any other action hides loadingOverlay when
 * the transition starts and fades it in over 200 ms when it ends.
 */
package app.product;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public final class FadeTransitionListener implements Transition.TransitionListener {

    /**
     * 0 selects exit-transition cleanup; any other value selects the overlay hide-then-fade
     * behaviour.
     */
    public final int action;
    public final ProductPageFragment4 fragment;

    public FadeTransitionListener(ProductPageFragment4 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (this.action) {
            case 0:
                // The host's exit transition is cleared only while the fragment reports ready;
                // otherwise it is left in place.
                if (this.fragment.isReady()) {
                    this.fragment.getHostFragment().setExitTransition(null);
                }
                break;
            default:
                // Fade the overlay in once the transition has ended
                final ProductPageFragment4 fragment = this.fragment;
                // The animation runs alpha from 0 to 1, so the overlay becomes visible and then
                // fades in from fully transparent.
                Animator colorized = ObjectAnimator.ofFloat(fragment.loadingOverlay, "alpha", 0f, 1f);
                colorized.setInterpolator(new AccelerateInterpolator());
                colorized.setDuration(200L);
                this.fragment.loadingOverlay.setVisibility(View.VISIBLE);
                colorized.start();
                break;
        }
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        switch (this.action) {
            case 0:
                break;
            default:
                // Keep the overlay hidden while the transition runs
                this.fragment.loadingOverlay.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
