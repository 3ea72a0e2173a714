/*
 * Walks a CompactMap by slot index from 0 up to size minus one and fails fast when the map's
 * modCount no longer matches this iterator's snapshot. next() records the slot it returned so that
 * remove() can delete that key through the map and then step the cursor back. The instance itself,
 * read as a ContentViewHolder, supplies kind and owner, which decide whether a key, a MapEntry or
 * a value comes out.
 */
package app.codec;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Fail-fast iterator over a {@link CompactMap}; the concrete kind selects keys, entries or values.
 */
public abstract class HashMapIterator implements Iterator {
    public final CompactMap map;
    /**
     * Snapshot of map.modCount, checked at the start of every next() and remove(); only remove()
     * advances it.
     */
    public int expectedModCount;
    /**
     * Index of the next slot to return, or -1 once iteration is finished.
     */
    public int currentIndex;
    /**
     * Slot returned by the last next(), or -1 when there is nothing that remove() may delete.
     */
    public int lastIndex;

    public HashMapIterator(CompactMap map) {
        this.map = map;
        this.expectedModCount = map.modCount;
        // Starting at -1 for an empty map makes hasNext() false at once, so next() throws
        // NoSuchElementException.
        this.currentIndex = map.isEmpty() ? -1 : 0;
        this.lastIndex = -1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.currentIndex >= 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        CompactMap map = this.map;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = this.currentIndex;
        this.lastIndex = index;
        // Kind 0 yields the key in the slot, 1 yields a MapEntry bound to the slot index, and any
        // other value yields the stored value; reads go through owner rather than map.
        ContentViewHolder holder = (ContentViewHolder) this;
        int kind = holder.kind;
        CompactMap owner = holder.owner;
        Object result;
        switch (kind) {
            case 0:
                Object[] keys = owner.keys;
                result = keys[index];
                break;
            case 1:
                result = new MapEntry(owner, index);
                break;
            default:
                Object[] values = owner.values;
                result = values[index];
                break;
        }
        int next = this.currentIndex + 1;
        // map.size is reread on every call. With size 3, slots 0, 1 and 2 are returned, and the
        // cursor then becomes -1.
        this.currentIndex = next >= map.size ? -1 : next;
        return result;
    }

    @Override // java.util.Iterator
    public final void remove() {
        CompactMap map = this.map;
        if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        ProductGridViewHolder.checkState(this.lastIndex >= 0, "no calls to next() since the last call to remove()");
        // The expected count moves up by 32 before the removal, so the next check passes only if
        // the map's remove advances modCount by that same step.
        this.expectedModCount += 32;
        int index = this.lastIndex;
        Object[] keys = map.keys;
        map.remove(keys[index]);
        // Stepping back makes the following next() read the slot index the removed key held;
        // clearing lastIndex makes a second remove() without a next() fail the state check.
        this.currentIndex--;
        this.lastIndex = -1;
    }
}
