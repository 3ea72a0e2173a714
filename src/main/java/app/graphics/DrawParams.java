package app.graphics;

/** The parameters of a draw pass; created once when the drawing nodes load. */
public final class DrawParams {
}
