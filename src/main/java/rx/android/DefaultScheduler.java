/*
 * Resolves the default scheduler once, when the class loads. It calls SchedulerCallable with type
 * 0, which gives the main-thread HandlerScheduler, and any null or thrown error fails class
 * initialization.
 */
package rx.android;

import app.reactive.ExceptionHelper;

import io.reactivex.Scheduler;

public abstract class DefaultScheduler {
    public static final Scheduler DEFAULT_SCHEDULER;

    static {
        Scheduler scheduler;
        SchedulerCallable callable = new SchedulerCallable(0);
        try {
            scheduler = (Scheduler) callable.call();
            // Without this check a null would leave the final field silently null.
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        }
        catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
        DEFAULT_SCHEDULER = scheduler;
    }
}
