package seq;

import java.util.Iterator;

/** A sequence that may be iterated only once, for sources that are used up by reading. */
public final class OnceSequence implements ItemSequence {

    private ItemSequence source;

    public OnceSequence(ItemSequence source) {
        this.source = source;
    }

    @Override
    public synchronized Iterator iterator() {
        final ItemSequence once = source;
        if (once == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        source = null;
        return once.iterator();
    }
}
