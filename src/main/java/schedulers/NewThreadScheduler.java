/*
 * Schedulers.newThread() gives each worker of this scheduler a thread of its own.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Holds RxJava's shared newThread scheduler. */
public final class NewThreadScheduler {

    public static final Scheduler INSTANCE = Schedulers.newThread();

    private NewThreadScheduler() {
    }
}
