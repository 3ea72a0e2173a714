package app.analytics;

import android.util.Log;

/** Trace lines of the request flow: each call logs the method and line that made it. */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    /** The context key under which coroutine exception handlers are found. */
    public static final kotlinx.coroutines.CoroutineExceptionHandler.Key HANDLER_KEY = kotlinx.coroutines.CoroutineExceptionHandler.Key;

    private DebugLog() {
    }

    public static void log() {
        Log.d(TAG, caller());
    }

    /** Marks a point where a request failed. */
    public static void logError() {
        Log.e(TAG, caller());
    }

    // The same trace under the other names the callers use.

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void logCall() {
        Log.d(TAG, caller());
    }

    public static void logDebug() {
        Log.d(TAG, caller());
    }

    public static void logInfo() {
        Log.d(TAG, caller());
    }

    public static void logRequest() {
        Log.d(TAG, caller());
    }

    public static void mark() {
        Log.d(TAG, caller());
    }

    public static void trace() {
        Log.d(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is caller(), stack[1] log() or logError(), stack[2] the method that called it
        return stack.length > 2 ? stack[2].toString() : "";
    }
}
