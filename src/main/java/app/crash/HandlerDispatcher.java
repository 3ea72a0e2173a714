package app.crash;

import android.os.Handler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runs coroutines on the thread of a Handler. */
public final class HandlerDispatcher extends CoroutineDispatcher {

    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        handler.post(block);
    }

    /** Runs block after delayMillis; the returned handle cancels it. */
    public HandlerDisposable schedule(Runnable block, long delayMillis) {
        handler.postDelayed(block, delayMillis);
        return new HandlerDisposable(this, block);
    }
}
