/*
 * Lazily creates a single Handler on the main looper, which every caller shares to post work to
 * the UI thread.
 */
package app.instanceid;

import android.os.Handler;
import android.os.Looper;

/** Holds the Handler of the main thread. */
public final class MainHandlerHolder {

    private static MainHandlerHolder instance;

    public final Handler handler;

    private MainHandlerHolder() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MainHandlerHolder get() {
        if (instance == null) {
            instance = new MainHandlerHolder();
        }
        return instance;
    }
}
