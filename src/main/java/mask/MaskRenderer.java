package mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Draws the mask of a shimmering layout: a shape over every view inside it, kept in an alpha
 * bitmap of the layout's size, which the layout draws with {@link #paint}.
 */
public abstract class MaskRenderer {

    public final View view;
    public final int maskColor;

    /** The mask: opaque where a view is covered. */
    public final Lazy<Bitmap> bitmap;

    /** The paint the mask is drawn with: its colour or shader colours the mask. */
    public final Lazy<Paint> paint;

    protected MaskRenderer(View view, int maskColor) {
        this.view = view;
        this.maskColor = maskColor;
        this.bitmap = LazyKt.lazy(() -> Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ALPHA_8));
        this.paint = LazyKt.lazy(this::createPaint);
    }

    /** The paint that colours the mask. */
    protected abstract Paint createPaint();

    /**
     * Draws into the mask a rounded rectangle over each view inside container, with maskPaint,
     * and redraws host.
     */
    public void applyMask(View host, ViewGroup container, Paint maskPaint, float cornerRadius) {
        final Bitmap mask = bitmap.getValue();
        mask.eraseColor(0);
        final Canvas canvas = new Canvas(mask);
        drawShapes(canvas, container, 0f, 0f, maskPaint, cornerRadius);
        host.invalidate();
    }

    private static void drawShapes(Canvas canvas, ViewGroup group, float left, float top, Paint maskPaint, float cornerRadius) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final float childLeft = left + child.getLeft();
            final float childTop = top + child.getTop();
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                drawShapes(canvas, (ViewGroup) child, childLeft, childTop, maskPaint, cornerRadius);
            } else {
                final RectF bounds = new RectF(childLeft, childTop, childLeft + child.getWidth(), childTop + child.getHeight());
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
            }
        }
    }

    public abstract void startAnimation();

    public abstract void stopAnimation();

    public abstract void resumeAnimation();
}
