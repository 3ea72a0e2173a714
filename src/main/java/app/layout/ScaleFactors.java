package app.layout;

/** The horizontal and vertical scale of a layout node. */
public final class ScaleFactors {

    public final float scaleX;
    public final float scaleY;

    public ScaleFactors(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
