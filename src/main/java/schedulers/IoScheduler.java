package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Holds RxJava's shared io scheduler. */
public final class IoScheduler {

    public static final Scheduler INSTANCE = Schedulers.io();

    private IoScheduler() {
    }
}
