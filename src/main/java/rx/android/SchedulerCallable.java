/*
 * Maps an int type code to a scheduler singleton and offers it as a Callable, as DefaultScheduler
 * uses it when its class loads. Code 0 gives the main thread, 2 computation, 3 io, 4 trampoline,
 * and every other code gives a new thread. Each branch of call delegates to getScheduler, so both
 * methods always agree.
 */
package rx.android;

import schedulers.ComputationScheduler;
import schedulers.IoScheduler;
import schedulers.NewThreadScheduler;
import schedulers.TrampolineScheduler;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public final class SchedulerCallable implements Callable {
	public final int type;

	public SchedulerCallable(int type) {
		this.type = type;
	}

	/** Selects the scheduler for the given type code. */
	public final Scheduler getScheduler() {
		switch (this.type) {
			case 0:
				return AndroidSchedulers.MAIN_THREAD;
			case 2:
				return ComputationScheduler.INSTANCE;
			case 3:
				return IoScheduler.INSTANCE;
			case 4:
				return TrampolineScheduler.INSTANCE;
			// This branch covers 1, negative codes and anything above 4. For example, type 7 gives
			// the new-thread scheduler.
			default:
				return NewThreadScheduler.INSTANCE;
		}
	}

	@Override
	public final Object call() {
		switch (this.type) {
			case 0:
				return getScheduler();
			case 2:
				return getScheduler();
			case 3:
				return getScheduler();
			case 4:
				return getScheduler();
			default:
				return getScheduler();
		}
	}
}
