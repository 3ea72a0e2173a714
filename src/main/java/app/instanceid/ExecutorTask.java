package app.instanceid;

import java.util.concurrent.Executor;

/** Task to execute on an executor. */
public final class ExecutorTask {
  public final Executor executor;
  public final Runnable task;

  /**
   * Pairs a task with the executor it must run on; neither is null-checked.
   */
  public ExecutorTask(Executor executor, Runnable task) {
    this.executor = executor;
    this.task = task;
  }
}
