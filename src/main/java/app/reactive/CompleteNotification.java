/*
 * A single-value marker for a completion signal, with fixed text from toString.
 */
package app.reactive;

public enum CompleteNotification {
    COMPLETE;

    @Override // java.lang.Object, java.lang.Enum
    public final String toString() {
        return "NotificationLite.Complete";
    }
}
