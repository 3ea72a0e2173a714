package coroutines;

/** The elements of the context a coroutine runs in, found by their keys. */
public interface ContextElements extends app.context.CoroutineContext {
}
