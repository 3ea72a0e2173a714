package functions;

import fn.UnaryFunction;

/** Transforms of text lines. */
public final class Transforms {

    /** Leaves each line as it is. */
    public static final UnaryFunction DEFAULT_TRANSFORM = line -> line;

    private Transforms() {
    }
}
