package app.codec;

import java.util.Collection;

/** The live view of one key's values in a multimap; its iterators check it has not changed. */
public class CollectionOwner {

    public final ListMultimapStore multimap;
    public final Object key;
    public Collection delegate;

    public CollectionOwner(ListMultimapStore multimap, Object key, Collection delegate) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
    }

    /** Takes up the key's current values when the view's own ones were emptied and replaced. */
    public void refresh() {
        if (delegate.isEmpty()) {
            final Collection current = multimap.map.get(key);
            if (current != null) {
                delegate = current;
            }
        }
    }

    /** Drops the key from the multimap once it has no values left. */
    public void removeIfEmpty() {
        if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
    }
}
