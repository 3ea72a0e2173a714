package app.codec;

import java.util.AbstractMap;

/** A key and its values, as a map entry that can't be changed. */
public final class KeyedEntry extends AbstractMap.SimpleImmutableEntry<Object, Object> {

    public KeyedEntry(Object key, Object value) {
        super(key, value);
    }
}
