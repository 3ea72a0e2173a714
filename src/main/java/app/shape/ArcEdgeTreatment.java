/*
 * Draws one edge of a shape by adding a 90-degree arc that starts at 180 degrees to a ShapePath
 * and then a straight line. The other ResultContract members reject use or return false, so only
 * applyTransform does any work.
 */
package app.shape;

import app.codec.ResultContract;

public final class ArcEdgeTreatment extends ResultContract {
    public ArcEdgeTreatment() {
        super(0);
    }

    @Override
    public final void applyTransform(float fraction, float size, ShapePath shapePath) {
        shapePath.addArc(size * fraction, 180.0F, 90.0F);
        double length = size;
        double factor = fraction;
        // The sines of 90 and 0 degrees are 1 and 0, so the line ends at (size * fraction, 0). For
        // size 8 and fraction 0.5 it ends at (4, 0).
        shapePath.lineTo((float)(Math.sin(Math.toRadians(90.0F)) * length * factor), (float)(Math.sin(Math.toRadians(0.0F)) * length * factor));
    }

    // ResultContract's other abstract members belong to its other uses; an edge treatment has none.

    @Override
    public final android.content.Intent createIntent(android.content.Context context, Object input) {
        throw new UnsupportedOperationException("An edge treatment creates no intent");
    }

    @Override
    public final boolean isSeparator(char c) {
        return false;
    }

    @Override
    public final Object parseResult(android.content.Intent intent, int resultCode) {
        throw new UnsupportedOperationException("An edge treatment parses no result");
    }
}
