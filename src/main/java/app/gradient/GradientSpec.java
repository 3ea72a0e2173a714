package app.gradient;

/** A linear gradient: its angle (degrees), its length, and its outer and inner colours. */
public final class GradientSpec {

    public final float angle;
    public final float length;
    public final int outerColor;
    public final int innerColor;

    public GradientSpec(float angle, float length, int outerColor, int innerColor) {
        this.angle = angle;
        this.length = length;
        this.outerColor = outerColor;
        this.innerColor = innerColor;
    }
}
