package app.instanceid;

import java.util.concurrent.Executor;

/** Executes runnables on the main thread. */
public enum MainThreadExecutor implements Executor {
   /**
    * Single stateless instance; each call fetches the handler from MainHandlerHolder again.
    */
   INSTANCE;

  @Override
  public void execute(Runnable command) {
    MainHandlerHolder.get().handler.post(command);
  }
}
