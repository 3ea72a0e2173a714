/*
 * Presents slot index of a CompactMap's parallel keys and values arrays as a Map.Entry. Every call
 * reads the owner's arrays, so the entry always shows their current contents.
 */
package app.codec;

import java.util.Map;
import java.util.Objects;

/** The entry at index of a CompactMap, read through to the map. */
public final class MapEntry implements Map.Entry<Object, Object> {

    public final CompactMap owner;
    public final int index;

    public MapEntry(CompactMap owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return owner.keys[index];
    }

    @Override
    public Object getValue() {
        return owner.values[index];
    }

    /**
     * Writes straight into the owner's values array and returns the value it replaced. The key
     * stays as it is.
     */
    @Override
    public Object setValue(Object value) {
        final Object old = owner.values[index];
        owner.values[index] = value;
        return old;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Map.Entry && Objects.equals(getKey(), ((Map.Entry) other).getKey())
                && Objects.equals(getValue(), ((Map.Entry) other).getValue());
    }

    /**
     * Follows the Map.Entry hash rule: the key hash XOR the value hash, with null hashing to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }
}
