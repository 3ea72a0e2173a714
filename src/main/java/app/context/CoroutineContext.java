package app.context;

/** The context a coroutine runs in, as the exception handlers receive it. */
public interface CoroutineContext extends kotlin.coroutines.CoroutineContext {
}
