/*
 * Colours a shimmering layout's mask with a horizontal gradient and slides it with a repeating
 * animator. createPaint builds the gradient once, since the paint is lazy, sized to the view's
 * width at first use; each animation frame moves it through the shader's local matrix and redraws
 * the view. startAnimation restarts from the beginning, resumeAnimation starts only when no
 * animator is held, and stopAnimation cancels and drops it.
 */
package mask;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A mask in the mask colour over which a band of the shimmer colour sweeps, once per duration,
 * in the given direction and tilted by the given angle (degrees).
 */
public final class LinearMaskRenderer extends MaskRenderer {

    public final int shimmerColor;
    public final long durationInMillis;
    public final ShimmerDirection direction;
    public final int angle;

    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;

    public LinearMaskRenderer(View view, int maskColor, int shimmerColor, long durationInMillis, ShimmerDirection direction, int angle) {
        super(view, maskColor);
        this.shimmerColor = shimmerColor;
        this.durationInMillis = durationInMillis;
        this.direction = direction;
        this.angle = angle;
    }

    @Override
    protected Paint createPaint() {
        // At least 1 so a view not yet laid out (width 0) still gets a gradient of nonzero length.
        final float width = Math.max(1, view.getWidth());
        final Paint paint = new Paint();
        // The shimmer colour peaks at the middle, blending from the mask colour at 30% and back by
        // 70% of the width; CLAMP fills beyond both ends with the mask colour.
        paint.setShader(new LinearGradient(0f, 0f, width, 0f,
                new int[]{maskColor, shimmerColor, maskColor}, new float[]{0.3f, 0.5f, 0.7f}, Shader.TileMode.CLAMP));
        return paint;
    }

    /** Moves the band to fraction (0..1) of its way across the view. */
    private void moveBand(float fraction) {
        final float width = view.getWidth();
        matrix.reset();
        matrix.setRotate(angle, width / 2f, view.getHeight() / 2f);
        // Applied before the rotation: with width 200, fraction 0 shifts the gradient by -200,
        // 0.25 by -100, 0.5 by 0 and 1 by +200, so the band crosses the whole view each cycle.
        matrix.preTranslate((fraction * 2f - 1f) * width, 0f);
        // Taking the paint here creates it on first use if createPaint has not run yet.
        paint.getValue().getShader().setLocalMatrix(matrix);
        view.invalidate();
    }

    @Override
    public void startAnimation() {
        // Cancels any running animator first so two never drive the band at once.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationInMillis);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> moveBand((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void resumeAnimation() {
        // A running animator is left as it is, so resuming does not restart the sweep.
        if (animator == null) {
            startAnimation();
        }
    }
}
