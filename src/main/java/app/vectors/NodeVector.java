package app.vectors;

/** A growable array of items, the children of a layout node. */
public final class NodeVector {

    public Object[] content;
    public int size;

    /** The list view of this vector, created on first use. */
    public VectorList listView;

    public NodeVector(Object[] content) {
        this.content = content;
    }
}
