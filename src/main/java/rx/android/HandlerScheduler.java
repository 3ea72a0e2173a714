package rx.android;

import android.os.Handler;

import io.reactivex.Scheduler;
import io.reactivex.Scheduler.Worker;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * {@link Scheduler} which uses a {@link Handler} to execute actions.
 */
public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Worker createWorker() {
        // Every worker shares this handler but tracks its own disposal.
        return new HandlerWorker(handler);
    }

    @Override
    public final Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

        // This post carries no token, so only the returned disposable can cancel it. The delay is
        // taken as given.
        handler.postDelayed(scheduled, unit.toMillis(delay));

        return scheduled;
    }
}
