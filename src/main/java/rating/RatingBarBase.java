/*
 * Draws five stars, each first in the empty colour and then, clipped from the left, in the filled
 * colour by the share of the rating it covers. setRating keeps the rating in half steps from 0 to
 * 5. Touches are handled only while a listener is set and the view is enabled: the finger's x
 * picks a whole star from 1 to 5, and the listener hears of each change.
 */
package rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars filled up to the rating (in half stars). With a listener set, a touch sets
 * the rating to the star under the finger and tells the listener.
 */
public class RatingBarBase extends View {

    /** Told when the user changes the rating. */
    public interface OnRatingChangeListener {
        void onRatingChange(RatingBarBase ratingBar, float rating, boolean fromUser);
    }

    public static final int STAR_COUNT = 5;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Only setRating writes this, so it always stays a multiple of 0.5 between 0 and 5.
     */
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        filledPaint.setColor(0xFFFFB300);
        emptyPaint.setColor(0xFFE0E0E0);
    }

    public void setStarColor(int color) {
        filledPaint.setColor(color);
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Rounds to the nearest half, then clamps: 3.3 gives round(6.6) = 7, so 3.5; 7 clamps to 5
        // and -1 to 0.
        this.rating = Math.max(0f, Math.min(STAR_COUNT, Math.round(rating * 2f) / 2f));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 16dp per star plus padding; resolveSize then fits it to the
        // parent's measure spec.
        final int starSize = Math.round(16 * getResources().getDisplayMetrics().density);
        final int width = resolveSize(getPaddingLeft() + getPaddingRight() + starSize * STAR_COUNT, widthMeasureSpec);
        final int height = resolveSize(getPaddingTop() + getPaddingBottom() + starSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            final float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            // Each star owns its slot's right edge. With an inner width of 500 each star is 100
            // wide, so x = 230 gives ceil(2.3) = 3.
            final float stars = (float) Math.ceil((event.getX() - getPaddingLeft()) / starWidth);
            // A touch at or left of the padding gives 0 or less and past the right edge more than
            // 5, so a touch always sets a whole rating from 1 to 5.
            final float newRating = Math.max(1f, Math.min(STAR_COUNT, stars));
            // A drag within one star changes nothing, so the listener hears once per change.
            if (newRating != rating) {
                setRating(newRating);
                listener.onRatingChange(this, rating, true);
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            // Consuming the down event keeps the move and up events of the gesture coming here;
            // other actions such as cancel go to View.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // Stars are sized by the smaller of the slot width and the inner height, so they fit both
        // ways.
        final float size = Math.min(starWidth, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STAR_COUNT; i++) {
            final float cx = getPaddingLeft() + starWidth * i + starWidth / 2f;
            final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            buildStar(cx, cy, size / 2f);
            canvas.drawPath(star, emptyPaint);
            // With rating 3.5, star index 3 gets 0.5 and fills its left half, while stars 4 and up
            // get 0 and are skipped.
            final float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                // save and restore keep this star's clip from narrowing the stars drawn after it.
                canvas.save();
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                canvas.drawPath(star, filledPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds the one shared Path as ten points 36 degrees apart, starting straight up and
     * alternating between the full radius and 0.45 of it.
     */
    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int point = 0; point < 10; point++) {
            final double angle = Math.PI / 5 * point - Math.PI / 2;
            final float r = point % 2 == 0 ? radius : radius * 0.45f;
            final float x = cx + (float) (r * Math.cos(angle));
            final float y = cy + (float) (r * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
