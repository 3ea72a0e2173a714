/*
 * Base for read-only collections in which every mutator throws UnsupportedOperationException.
 * toArray fills arrays through a subclass's copyElements, or slices a backing array when a
 * subclass exposes one through internalArray with start and end offsets.
 */
package app.codec;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection extends AbstractCollection<Object> implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /** The list view of this collection, made on first use (see ImmutableEntrySet). */
    public transient ListFactory cachedList;

    public abstract boolean contains(Object element);

    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    public final boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final Object[] toArray() {
        // Passing the shared empty array makes toArray allocate a new Object[] of exactly size
        // elements; for an empty collection, EMPTY_ARRAY itself is returned.
        return this.toArray(EMPTY_ARRAY);
    }

    public final Object[] toArray(Object[] a) {
        // Null check on the target array
        a.getClass();
        int size = this.size();
        // If a is too small, for example size 3 and a.length 1, a new array of a's runtime type is
        // made.
        if (a.length < size) {
            Object[] internal = this.internalArray();
            if (internal != null) {
                Class type = a.getClass();
                int start = this.startOffset();
                int end = this.endOffset();
                // Slices indices [start, end) of the backing array straight into a new array of
                // a's type, with no call to copyElements.
                return Arrays.copyOfRange(internal, start, end, type);
            }

            // Shrinking to length 0 and then growing to size yields an array of a's component type
            // that holds only nulls, so none of a's old elements carry over.
            if (a.length != 0) {
                a = Arrays.copyOf(a, 0);
            }

            a = Arrays.copyOf(a, size);
        } else if (a.length > size) {
            // Marks the end of the elements with null when a has room to spare.
            a[size] = null;
        }

        this.copyElements(0, a);
        return a;
    }

    /**
     * A null return sends toArray down the copy path; a subclass that returns an array must also
     * override startOffset and endOffset, whose defaults throw.
     */
    Object[] internalArray() {
        return null;
    }

    int startOffset() {
        throw new UnsupportedOperationException();
    }

    int endOffset() {
        throw new UnsupportedOperationException();
    }

    abstract int copyElements(int offset, Object[] destination);

    /** Copies the elements into destination from offset; gives the offset after the last. */
    public int copyInto(int offset, Object[] destination) {
        return copyElements(offset, destination);
    }
}
