package app.codec;

/** An element of a layout tree. */
public abstract class TreeElement {
}
