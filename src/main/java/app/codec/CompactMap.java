/*
 * Implements a small map by linear search over parallel key and value arrays, so each lookup,
 * insert and removal takes time in proportion to size. Keys are compared with Objects.equals, so
 * one null key is allowed. Removal shifts later entries left to keep insertion order, and the
 * entries are iterated through ContentViewHolder.
 */
package app.codec;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** A map kept in two arrays, keys and values, in insertion order; for small maps. */
public final class CompactMap extends AbstractMap<Object, Object> {

    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;

    /** Grows by 32 with each change, so that iterators notice a change made past them. */
    public int modCount;

    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        final int index = indexOf(key);
        return index >= 0 ? values[index] : null;
    }

    @Override
    public Object put(Object key, Object value) {
        final int index = indexOf(key);
        // Replacing the value of an existing key keeps its position and leaves modCount alone, so
        // iterators do not count it as a change.
        if (index >= 0) {
            final Object old = values[index];
            values[index] = value;
            return old;
        }
        // Doubles both arrays together when they are full; for example, a fifth key grows the
        // capacity from 4 to 8.
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        modCount += 32;
        return null;
    }

    @Override
    public Object remove(Object key) {
        final int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        final Object old = values[index];
        // Shifts the entries after index one slot left; with size 5 and index 1, three entries
        // move.
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        // Clears the freed last slot so the array no longer keeps the removed key and value
        // reachable.
        keys[size] = null;
        values[size] = null;
        modCount += 32;
        return old;
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return new AbstractSet<Map.Entry<Object, Object>>() {
            @Override
            public Iterator<Map.Entry<Object, Object>> iterator() {
                return new ContentViewHolder(CompactMap.this, 1);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }
}
