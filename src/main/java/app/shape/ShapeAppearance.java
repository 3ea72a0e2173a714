package app.shape;

/** The shape of a MaterialShapeDrawable: a rectangle with corners of one radius. */
public final class ShapeAppearance {

    public final float cornerRadius;

    public ShapeAppearance(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
