/*
 * Schedulers.computation() is read once, at class initialization, and shared by every reader of
 * INSTANCE.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Holds RxJava's shared computation scheduler. */
public final class ComputationScheduler {

    public static final Scheduler INSTANCE = Schedulers.computation();

    private ComputationScheduler() {
    }
}
