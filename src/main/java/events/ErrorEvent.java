package events;

/** An error reported to a listener: what failed. */
public final class ErrorEvent {

    public final Throwable cause;

    public ErrorEvent(Throwable cause) {
        this.cause = cause;
    }
}
