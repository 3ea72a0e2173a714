/*
 * Shows a NodeVector as a read-only List that reads the vector's size and content live on every
 * call, so later changes to the vector show through.
 */
package app.vectors;

import java.util.AbstractList;

/** A NodeVector seen as a List. */
public final class VectorList extends AbstractList<Object> {

    public final NodeVector vector;

    public VectorList(NodeVector vector) {
        this.vector = vector;
    }

    @Override
    public Object get(int index) {
        // Checks against size, not content.length, so spare slots past size are never read.
        if (index < 0 || index >= vector.size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + vector.size);
        }
        return vector.content[index];
    }

    @Override
    public int size() {
        return vector.size;
    }
}
