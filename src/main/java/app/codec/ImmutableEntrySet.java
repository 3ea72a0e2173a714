/*
 * Immutable set of map entries stored as a flat array of alternating keys and values, with size
 * counting pairs. Iteration and copying go through an ImmutableEntryList that is built on first
 * use and cached in the inherited cachedList field. contains looks the key up in the backing map
 * instead of scanning the array.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ImmutableCollection {
    public final transient java.util.Map map;
    public final transient Object[] entries;
    public final transient int size;

    public ImmutableEntrySet(java.util.Map map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public int copyInto(int index, Object[] output) {
        // The list view is created the first time either this method or iterator() finds
        // cachedList null, and is reused after that.
        ListFactory delegate = this.cachedList;
        if (delegate == null) {
            delegate = new app.codec.ImmutableEntryList(this);
            this.cachedList = (ListFactory) delegate;
        }

        return ((ListFactory) delegate).copyInto(index, output);
    }

    @Override
    public boolean contains(Object item) {
        if (item instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) item;
            Object key = entry.getKey();
            Object mapped = entry.getValue();
            // An entry whose value is null never matches, even for a key present in the map.
            // Otherwise the entry's value must equal what the map holds for its key: key k with
            // value 2 matches only if map.get(k) equals 2.
            if (mapped != null && mapped.equals(this.map.get(key))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Iterator iterator() {
        ListFactory delegate = this.cachedList;
        if (delegate == null) {
            delegate = new app.codec.ImmutableEntryList(this);
            this.cachedList = (ListFactory) delegate;
        }

        return ((ListFactory) delegate).listIterator(0);
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    int copyElements(int offset, Object[] destination) {
        return copyInto(offset, destination);
    }
}
