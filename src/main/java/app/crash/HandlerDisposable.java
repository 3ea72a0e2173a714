/*
 * Cancels a task posted through a dispatcher: dispose asks the owner's handler to remove exactly
 * this Runnable from its queue.
 */
package app.crash;

import app.coroutines.DisposableHandle;

public final class HandlerDisposable implements DisposableHandle {
    public final HandlerDispatcher owner;
    public final Runnable task;

    public HandlerDisposable(HandlerDispatcher dispatcher, Runnable runnable) {
        this.owner = dispatcher;
        this.task = runnable;
    }

    @Override // app.coroutines.DisposableHandle
    public final void dispose() {
        this.owner.handler.removeCallbacks(this.task);
    }
}
