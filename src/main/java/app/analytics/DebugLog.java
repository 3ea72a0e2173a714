package app.analytics;

import android.util.Log;

/** Trace lines of the request flow: each call logs the method and line that made it. */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log() {
        Log.d(TAG, caller());
    }

    /** Marks a point where a request failed. */
    public static void logError() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is caller(), stack[1] log() or logError(), stack[2] the method that called it
        return stack.length > 2 ? stack[2].toString() : "";
    }
}
