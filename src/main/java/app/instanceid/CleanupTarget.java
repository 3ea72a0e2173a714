package app.instanceid;

/** An object whose clean-up runs once nothing refers to it any more (see CleanupReference). */
public interface CleanupTarget {
}
