package overlay;

/** The overlay a surface gets at elevation (see MaterialShapeState.overlay). */
public final class ShapeOverlay {
}
