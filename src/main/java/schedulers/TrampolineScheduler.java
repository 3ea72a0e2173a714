/*
 * Schedulers.trampoline() queues work and runs it on the thread that schedules it.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Holds RxJava's shared trampoline scheduler. */
public final class TrampolineScheduler {

    public static final Scheduler INSTANCE = Schedulers.trampoline();

    private TrampolineScheduler() {
    }
}
