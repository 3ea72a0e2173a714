/*
 * Implements a two-way ListIterator whose cursor sits between items 0 to size-1. Subclasses only
 * supply getItem. size is fixed at construction, and every mutating call throws
 * UnsupportedOperationException.
 */
package app.codec;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/** A list iterator over size indexed items that can't change the list; subclasses give the items. */
public abstract class StartupFragment implements ListIterator<Object> {

    public final int size;
    public int position;

    protected StartupFragment(int size, int position) {
        // position may equal size, which means the cursor starts after the last item. With size 3,
        // positions 0 to 3 are accepted, while -1 and 4 throw.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("index (" + position + ") must be between 0 and size (" + size + ")");
        }
        this.size = size;
        this.position = position;
    }

    /** The item at index. */
    public abstract Object getItem(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // next reads the item at the cursor and then moves past it, while previous moves back
        // first and then reads. So next followed by previous returns the same item twice.
        return getItem(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return getItem(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object item) {
        throw new UnsupportedOperationException();
    }
}
