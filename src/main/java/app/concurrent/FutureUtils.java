/*
 * Static helpers that finish a CompletableFuture normally or exceptionally; only the first
 * completion takes effect, and later calls leave the future unchanged.
 */
package app.concurrent;

import java.util.concurrent.CompletableFuture;

/** Completes the futures that API calls hand back. */
public final class FutureUtils {

    private FutureUtils() {
    }

    public static void complete(CompletableFuture future, Object value) {
        future.complete(value);
    }

    /**
     * Behaves exactly like completeExceptionally below.
     */
    public static void completeWithHttpError(CompletableFuture future, Throwable error) {
        future.completeExceptionally(error);
    }

    public static void completeExceptionally(CompletableFuture future, Throwable error) {
        future.completeExceptionally(error);
    }
}
