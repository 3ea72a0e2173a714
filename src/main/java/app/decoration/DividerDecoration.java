/*
 * Reserves space below each qualifying list row in getItemOffsets and paints the line into that
 * space in onDraw. Both go through hasDivider, so a row gets room for a line exactly when it is
 * drawn. The listener is a public field and may be swapped at any time, and the next layout and
 * draw pass picks it up.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import be.ItemFilter;

/**
 * Draws a one dp line in `color` below every row but the last, inset by `insetStart` and `insetEnd`
 * pixels. A colour of 0 draws nothing but keeps the space. Rows the listener does not enable get
 * no divider.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {

    public ItemFilter listener;
    private final Paint paint = new Paint();
    private final int height;
    private final float insetStart;
    private final float insetEnd;

    public DividerDecoration(Context context, int color, float insetStart, float insetEnd) {
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
        // One dp rounded to whole pixels, at least 1: a density of 2.625 gives 3 px, and 0.75
        // rounds to 1.
        this.height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        final int position = parent.getChildAdapterPosition(child);
        final RecyclerView.Adapter adapter = parent.getAdapter();
        // Detached rows report NO_POSITION. The last item never gets a line: with 5 items, only
        // positions 0 to 3 qualify.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return listener == null || listener.isItemEnabled(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the line sits in the gap below the row instead of
        // overlapping the next one.
        outRect.set(0, 0, 0, hasDivider(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0 is fully transparent, so painting is skipped while getItemOffsets still
        // keeps the gap.
        if (paint.getColor() == 0) {
            return;
        }
        final boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // In right-to-left layouts the start edge is on the right, so the two insets swap sides.
        final float left = parent.getPaddingLeft() + (rtl ? insetEnd : insetStart);
        final float right = parent.getWidth() - parent.getPaddingRight() - (rtl ? insetStart : insetEnd);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                // Adding translationY makes the line follow its row while item animations move it.
                final float top = child.getBottom() + child.getTranslationY();
                canvas.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
