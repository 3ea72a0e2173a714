package keys;

import kotlinx.coroutines.CoroutineExceptionHandler;

/** The keys of coroutine context elements. */
public final class ContextKeys {

    public static final CoroutineExceptionHandler.Key EXCEPTION_HANDLER = CoroutineExceptionHandler.Key;

    private ContextKeys() {
    }
}
