package app.context;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/** An element of a coroutine context, found there under its key. */
public abstract class AbstractContextElement extends AbstractCoroutineContextElement {

    protected AbstractContextElement(CoroutineContext.Key<?> key) {
        super(key);
    }
}
