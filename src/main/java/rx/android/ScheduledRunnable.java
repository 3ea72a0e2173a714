package rx.android;

import android.os.Handler;

import io.reactivex.disposables.Disposable;

import app.codec.SkeletonFactory;

/**
 * {@link Runnable} posted to a {@link Handler}; disposing it removes it from the handler.
 * Errors thrown by the wrapped runnable are passed to the error handler.
 */
public final class ScheduledRunnable implements Runnable, Disposable {
    public final Handler handler;
    public final Runnable runnable;

    public ScheduledRunnable(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        // Removes only a pending post; it has no effect once the runnable has started.
        handler.removeCallbacks(this);
        disposed = true;
    }

    /** Set once dispose() has run. */
    private volatile boolean disposed;

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            // Catching here keeps a failing task from throwing into the handler's looper.
            SkeletonFactory.onError(t);
        }
    }
}
