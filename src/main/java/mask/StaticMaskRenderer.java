/*
 * A mask renderer whose paint is the plain mask colour: start and resume only redraw the view, and
 * stop has nothing to cancel.
 */
package mask;

import android.graphics.Paint;
import android.view.View;

/** A mask in one colour, without animation. */
public final class StaticMaskRenderer extends MaskRenderer {

    public StaticMaskRenderer(View view, int maskColor) {
        super(view, maskColor);
    }

    @Override
    protected Paint createPaint() {
        final Paint paint = new Paint();
        paint.setColor(maskColor);
        return paint;
    }

    @Override
    public void startAnimation() {
        // With no animator, a redraw is all it takes to show the mask.
        view.invalidate();
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void resumeAnimation() {
        view.invalidate();
    }
}
