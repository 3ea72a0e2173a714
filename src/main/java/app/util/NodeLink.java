package app.util;

/** A link of a layout node's chain of modifier nodes. */
public final class NodeLink {
}
