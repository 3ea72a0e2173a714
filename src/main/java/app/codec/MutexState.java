package app.codec;

/** The state of a mutex that no coroutine waits on: locked by its owner, or unlocked. */
public final class MutexState {

    public final Object locked;

    public MutexState(Object locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        return "Empty[" + locked + "]";
    }
}
