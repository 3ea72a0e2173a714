/*
 * Implements an unchangeable List on top of the two abstract methods get and size. Search,
 * iteration, equality and hashing are all computed from those two methods. Iterators are
 * ReadOnlyListView objects, and subList works on an ArrayList copy. The four index-based mutators
 * are final and always throw UnsupportedOperationException.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

/** A list that can't be changed; subclasses give its size and elements. */
public abstract class ListFactory extends ImmutableCollection implements List<Object>, RandomAccess {

    @Override
    public abstract Object get(int index);

    @Override
    public abstract int size();

    /**
     * Writes every element in index order into destination, starting at offset, and returns the
     * first slot after the last one written. For example, with size 3 and offset 2 it fills slots
     * 2 to 4 and returns 5. The array must have room for offset plus size slots.
     */
    @Override
    int copyElements(int offset, Object[] destination) {
        final int size = size();
        for (int i = 0; i < size; i++) {
            destination[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public boolean contains(Object element) {
        return indexOf(element) >= 0;
    }

    /**
     * Scans from the front with Objects.equals, so a null element matches a null argument. Returns
     * -1 when nothing matches.
     */
    @Override
    public int indexOf(Object element) {
        for (int i = 0; i < size(); i++) {
            if (Objects.equals(get(i), element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        for (int i = size() - 1; i >= 0; i--) {
            if (Objects.equals(get(i), element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator<Object> iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return new ReadOnlyListView(this, index);
    }

    /**
     * Copies all elements into an ArrayList before cutting, so the sublist does not follow what
     * get returns afterwards. Bad bounds fail as ArrayList.subList fails.
     */
    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return Collections.unmodifiableList(new ArrayList<>(this).subList(fromIndex, toIndex));
    }

    @Override
    public final boolean addAll(int index, Collection<?> elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any List counts as equal if it has the same size and the same elements in order,
        // whatever its class. Checking the size first means the loop calls next on the other
        // iterator exactly size times.
        if (!(other instanceof List) || ((List) other).size() != size()) {
            return false;
        }
        final Iterator otherItems = ((List) other).iterator();
        for (int i = 0; i < size(); i++) {
            if (!Objects.equals(get(i), otherItems.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the java.util.List hash formula, so equal lists of any class hash alike. For
        // elements 1 and 2: 31*1+1 = 32, then 31*32+2 = 994.
        int hash = 1;
        for (int i = 0; i < size(); i++) {
            hash = 31 * hash + Objects.hashCode(get(i));
        }
        return hash;
    }
}
