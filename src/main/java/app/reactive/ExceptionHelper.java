/*
 * Collects errors into a shared AtomicReference without locks, and can seal the reference so that
 * later errors are refused. TERMINATED is the sealing marker.
 */
package app.reactive;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ExceptionHelper {
    public static final TerminationException TERMINATED = new TerminationException();

    public static boolean addThrowable(AtomicReference atomicReference, Throwable th) {
        Throwable compositeException;
        while (true) {
            Throwable current = (Throwable) atomicReference.get();
            // Once the reference is sealed, the new error is not stored, and the false result
            // tells the caller so.
            if (current == TERMINATED) {
                return false;
            }
            if (current == null) {
                compositeException = th;
            } else {
                // Errors accumulate pairwise: adding A and then B stores CompositeException(A, B),
                // and a third error C wraps that composite together with C.
                compositeException = new CompositeException(current, th);
            }
            // Retry the swap while the value is unchanged; start over if another thread changed it
            while (true) {
                if (atomicReference.compareAndSet(current, compositeException)) {
                    return true;
                } else if (atomicReference.get() != current) {
                    break;
                }
            }
        }
    }

    public static Throwable terminate(AtomicReference atomicReference) {
        Throwable th = (Throwable) atomicReference.get();
        TerminationException terminationException = TERMINATED;
        // Returns the errors collected so far and seals the reference; a second call gets
        // TERMINATED itself.
        return th != terminationException ? (Throwable) atomicReference.getAndSet(terminationException) : th;
    }

    public static RuntimeException wrapOrThrow(Throwable th) {
        if (th instanceof Error) {
            // Errors are rethrown at once, a RuntimeException is returned as is, and any checked
            // throwable is wrapped.
            throw ((Error) th);
        } else if (th instanceof RuntimeException) {
            return (RuntimeException) th;
        } else {
            return new RuntimeException(th);
        }
    }
}
