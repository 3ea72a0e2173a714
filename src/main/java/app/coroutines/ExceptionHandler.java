package app.coroutines;

import app.context.CoroutineContext;

/** Handles an exception a coroutine threw and did not catch. */
public interface ExceptionHandler {
    void handleException(CoroutineContext context, Throwable exception) throws Exception;
}
