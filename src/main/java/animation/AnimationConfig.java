package animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/** How list rows enter: they grow from nothing to full size in durationMillis. */
public final class AnimationConfig {

    public final long durationMillis = 300L;
    public final Interpolator interpolator = new DecelerateInterpolator();
}
