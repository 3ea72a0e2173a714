package app.counters;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the layout nodes created. */
public final class NodeCounter {

    public static final AtomicInteger created = new AtomicInteger();

    private NodeCounter() {
    }
}
