package app.common;

/** The preconditions a layout tree checks; LayoutNode creates the shared instance when it loads. */
public final class Preconditions {
}
