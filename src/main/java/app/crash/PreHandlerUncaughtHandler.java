/*
 * Forwards coroutine exceptions to the thread's uncaught-exception pre-handler, but only on
 * Android API levels 26 and 27; on other levels handleException does nothing. It finds the hidden
 * static Thread getter by reflection on first use and caches the result in _preHandler.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.analytics.DebugLog;
import app.context.AbstractContextElement;
import app.context.CoroutineContext;
import app.coroutines.ExceptionHandler;

public final class PreHandlerUncaughtHandler extends AbstractContextElement implements ExceptionHandler {
    /**
     * Holds this as a not-yet-looked-up marker, and later the cached Method or null. Two racing
     * threads may both do the lookup, but they store the same result.
     */
    private volatile Object _preHandler = this;

    public PreHandlerUncaughtHandler() {
        super(DebugLog.HANDLER_KEY);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable th) throws IllegalAccessException, InvocationTargetException {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object obj = this._preHandler;
            Method method = obj != this ? (Method) obj : null;
            if (obj == this) {
                // Look the hidden getter up once and cache the result, even when it is unusable
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method can be invoked with the null receiver used
                    // below.
                    method = (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) ? method : null;
                } catch (Throwable ignored) {
                    method = null;
                }
                this._preHandler = method;
            }
            // A failure inside the getter surfaces to the caller as InvocationTargetException.
            Object invoke = method != null ? method.invoke(null, new Object[0]) : null;
            if (invoke instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) invoke;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
