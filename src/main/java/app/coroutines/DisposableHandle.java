package app.coroutines;

/** Cancels something scheduled before, such as a delayed task. */
public interface DisposableHandle extends kotlinx.coroutines.DisposableHandle {
}
