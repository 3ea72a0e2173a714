package app.shape;

import app.codec.ResultContract;

public final class ArcEdgeTreatment extends ResultContract {
    public ArcEdgeTreatment() {
        super(0);
    }

    /**
     * The line ends at (size * fraction, 0); size 10 and fraction 0.5 give (5, 0).
     */
    @Override
    public final void applyTransform(float fraction, float size, ShapePath shapePath) {
        shapePath.addArc(size * fraction, 180.0F, 90.0F);
        double length = size;
        double factor = fraction;
        shapePath.lineTo((float)(Math.sin(Math.toRadians(90.0F)) * length * factor), (float)(Math.sin(Math.toRadians(0.0F)) * length * factor));
    }
}
