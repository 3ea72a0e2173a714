package app.shape;

import android.graphics.Path;
import android.graphics.RectF;

/** The outline of a shape edge or corner, built from arcs and lines, starting at (0, 0). */
public final class ShapePath {

    public final Path path = new Path();

    /** An arc of the circle of radius around (radius, radius), from startAngle over sweepAngle degrees. */
    public void addArc(float radius, float startAngle, float sweepAngle) {
        path.arcTo(new RectF(0f, 0f, 2f * radius, 2f * radius), startAngle, sweepAngle);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }
}
