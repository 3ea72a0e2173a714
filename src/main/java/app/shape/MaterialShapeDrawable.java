/*
 * Paints a rounded rectangle from a MaterialShapeState. draw insets the bounds by the state's
 * rect, scales the corner radius by its fraction, then fills and/or strokes with colours chosen
 * for the current drawable state. setAlpha writes into the state object rather than this drawable,
 * while the colour filter goes only to this drawable's own paints.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Draws the shape of its state: filled and/or stroked in the state's colours, at its alpha. */
public final class MaterialShapeDrawable extends Drawable {

    public final MaterialShapeState state;

    /** True when the drawable was made by its state's newDrawable. */
    public boolean createdFromState;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public MaterialShapeDrawable(MaterialShapeState state) {
        this.state = state;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect b = getBounds();
        bounds.set(b);
        // state.rect holds per-side insets, not a rectangle: bounds 0..100 with left 4 and right 6
        // become 4..94.
        if (state.rect != null) {
            bounds.left += state.rect.left;
            bounds.top += state.rect.top;
            bounds.right -= state.rect.right;
            bounds.bottom -= state.rect.bottom;
        }
        // The corner radius is cornerRadius times fraction, so 16 × 0.5 gives 8; without a shape
        // state the corners are square.
        final float radius = state.shapeState != null ? state.shapeState.cornerRadius * state.fraction : 0f;
        final int[] drawState = getState();
        // The FILL and FILL_AND_STROKE styles both fill; only STROKE skips it.
        if (state.paintStyle != Paint.Style.STROKE && state.fillColors != null) {
            fillPaint.setColor(state.fillColors.getColorForState(drawState, state.fillColors.getDefaultColor()));
            fillPaint.setAlpha(scaledAlpha(fillPaint.getAlpha()));
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
        if (state.paintStyle != Paint.Style.FILL && state.strokeWidth > 0f && state.strokeColors != null) {
            strokePaint.setStrokeWidth(state.strokeWidth);
            strokePaint.setColor(state.strokeColors.getColorForState(drawState, state.strokeColors.getDefaultColor()));
            strokePaint.setAlpha(scaledAlpha(strokePaint.getAlpha()));
            // Half the stroke width is inset so the stroke, which is centred on the edge, stays
            // inside the bounds; this runs after the fill, so the fill keeps the full rectangle.
            final float inset = state.strokeWidth / 2f;
            bounds.inset(inset, inset);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
    }

    private int scaledAlpha(int colorAlpha) {
        // The colour's own alpha is scaled by the state's 0–255 alpha: 200 at state alpha 128
        // gives 200*128/255 = 100.
        return colorAlpha * state.alpha / 255;
    }

    @Override
    public void setAlpha(int alpha) {
        state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return (state.fillColors != null && state.fillColors.isStateful())
                || (state.strokeColors != null && state.strokeColors.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] newState) {
        invalidateSelf();
        // Returning whether any colour list is stateful tells the framework that a state change
        // may change how it looks.
        return isStateful();
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
