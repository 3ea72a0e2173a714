package app.codec;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The storage of a multimap: each key's values, and the count of all values. */
public final class ListMultimapStore {

    public final Map<Object, Collection<Object>> map = new HashMap<>();
    public int totalSize;
}
