package app.codec;

/** A link of the value chain a NamedValueList prints: a value and the next link. */
public final class Node {

    public Object value;
    public Object next;
}
