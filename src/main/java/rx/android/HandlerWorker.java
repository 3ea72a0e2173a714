package rx.android;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler.Worker;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Worker that schedules tasks on the {@link Handler} given when creating.
 */
public final class HandlerWorker extends Worker {
    public final Handler handler;
    /**
     * Volatile so that a dispose() on another thread is seen by schedule() without locking.
     */
    public volatile boolean disposed;

    public HandlerWorker(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        if (disposed) {
            // Once disposed, nothing is posted and callers get the shared empty disposable.
            return EmptyDisposable.INSTANCE;
        }

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

        Message message = Message.obtain(handler, scheduled);
        message.obj = this; // Used as token for batch disposal of this worker's runnables.

        // The delay is converted to milliseconds using the given unit.
        handler.sendMessageDelayed(message, unit.toMillis(delay));

        // Re-check disposed state for removing in case we were racing a call to dispose().
        if (disposed) {
            handler.removeCallbacks(scheduled);
            return EmptyDisposable.INSTANCE;
        }

        return scheduled;
    }

    @Override
    public final void dispose() {
        disposed = true;
        // Removes every pending message tagged with this worker; a runnable already running is not
        // interrupted.
        handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
