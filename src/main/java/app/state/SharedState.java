package app.state;

import java.util.concurrent.atomic.AtomicReference;

/** A state holder shared by the screens that read it while writing history and orders. */
public final class SharedState {

    public static final AtomicReference state = new AtomicReference();

    private SharedState() {
    }
}
