package handling;

import kotlin.coroutines.CoroutineContext;

/** The last resort for an exception no coroutine handler took: the thread's uncaught handler. */
public final class ExceptionHandlers {

    private ExceptionHandlers() {
    }

    public static void handleUncaught(CoroutineContext context, Throwable exception) {
        final Thread thread = Thread.currentThread();
        final Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }
}
