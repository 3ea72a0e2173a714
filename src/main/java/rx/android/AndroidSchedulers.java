package rx.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the scheduler that runs work on the main thread.
 */
public abstract class AndroidSchedulers {
    /**
     * Created once when the class loads; bound to the main looper, so its tasks run on the UI
     * thread.
     */
    public static final HandlerScheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()));
}
