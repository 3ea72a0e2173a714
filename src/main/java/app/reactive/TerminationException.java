/*
 * A marker throwable that skips stack capture, because fillInStackTrace returns itself without
 * recording a trace.
 */
package app.reactive;

public final class TerminationException extends Throwable {
    public TerminationException() {
        super("No further exceptions");
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        return this;
    }
}
