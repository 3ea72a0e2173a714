package app.time;

import java.util.concurrent.atomic.AtomicReference;

/** A shared reference that product pages read while logging the products they show. */
public final class TimeSource {

    public static final AtomicReference reference = new AtomicReference();

    private TimeSource() {
    }
}
