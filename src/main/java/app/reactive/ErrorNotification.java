/*
 * Wraps a Throwable as an error signal. Two wrappers are equal when their errors are the same
 * object or equal, and a null error matches only another null.
 */
package app.reactive;

import java.io.Serializable;

public final class ErrorNotification implements Serializable {
    public final Throwable error;

    public ErrorNotification(Throwable th) {
        this.error = th;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ErrorNotification) {
            Throwable other = ((ErrorNotification) obj).error;
            Throwable th = this.error;
            return th == other || (th != null && th.equals(other));
        }
        return false;
    }

    /**
     * Requires a non-null error, because a null one throws NullPointerException here.
     */
    public final int hashCode() {
        return this.error.hashCode();
    }

    public final String toString() {
        return "NotificationLite.Error[" + this.error + "]";
    }
}
