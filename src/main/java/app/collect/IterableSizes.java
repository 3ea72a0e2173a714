package app.collect;

import java.util.Collection;

/** Sizes to give new lists made from iterables. */
public final class IterableSizes {

    private IterableSizes() {
    }

    /** The size of a collection, else 10. */
    public static int sizeHint(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
