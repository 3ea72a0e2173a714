package storage;

import android.os.Parcelable;

import java.util.HashMap;

/**
 * Process-wide store for data too large for a saved-state Bundle: the start-up data under
 * STARTUP_* keys and lists that fragments keep under a random key written to their state. It lives
 * as long as the process; after the process is recreated every read gives its default.
 */
public final class Storage {
    private static final HashMap<String, Object> values = new HashMap<>();

    private Storage() {
    }

    public static synchronized void put(String key, Object value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    public static void store(String key, Object value) {
        put(key, value);
    }

    /**
     * Returns what is stored under key, or defaultValue when nothing is. The creator and the list
     * flag name the stored type (a Parcelable, or a list of them).
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T read(String key, Parcelable.Creator<?> creator, boolean isList, T defaultValue) {
        Object value = key == null ? null : values.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static <T> T restore(String key, Parcelable.Creator<?> creator, boolean isList, T defaultValue) {
        return read(key, creator, isList, defaultValue);
    }

    public static synchronized void clear() {
        values.clear();
    }
}
