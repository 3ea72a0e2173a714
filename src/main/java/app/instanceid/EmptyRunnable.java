package app.instanceid;

/** Runnable that does nothing. */
public final class EmptyRunnable implements Runnable {
  /**
   * Shared stateless instance; run() does nothing, so one object serves every caller.
   */
  public static final EmptyRunnable INSTANCE = new EmptyRunnable();

  @Override
  public void run() {}
}
