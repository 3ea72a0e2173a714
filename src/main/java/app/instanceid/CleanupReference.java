/*
 * Phantom reference to a CleanupTarget, enqueued on the given ReferenceQueue once the target is
 * phantom-reachable; it carries the shared reference set and a no-op cleanup task.
 */
package app.instanceid;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Phantom reference used to clean up a tracked object. */
public final class CleanupReference extends PhantomReference {
  public final Set set;
  public final Runnable cleanup;

  public CleanupReference(CleanupTarget container, ReferenceQueue referenceQueue, Set references) {
    super(container, referenceQueue);
    this.set = references;
    this.cleanup = EmptyRunnable.INSTANCE;
  }
}
