package app.codec;

import android.util.Log;

/** Writes log lines; the base of the printers of log output. */
public abstract class LineLogger {

    public static final String TAG = "Galnolix";

    /** Writes message to the debug log. */
    public static void log(String message) {
        Log.d(TAG, message);
    }
}
