package app.layout;

/** An element of a layout tree that takes up room. */
public interface SizedElement {
}
