package app.codec;

import java.util.Collection;
import java.util.Map;

/** The map view of a multimap: each key with its collection of values. */
public final class MapOwner {

    public final ListMultimapStore multimap;
    public final Map<Object, Collection<Object>> map;

    public MapOwner(ListMultimapStore multimap) {
        this.multimap = multimap;
        this.map = multimap.map;
    }
}
