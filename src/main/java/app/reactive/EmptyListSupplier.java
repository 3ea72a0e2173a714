/*
 * Supplies a new empty ArrayList on every call or apply, ignoring any input, so no two callers
 * share one list.
 */
package app.reactive;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public enum EmptyListSupplier implements Callable, io.reactivex.functions.Function {
    INSTANCE;

    EmptyListSupplier() {
    }

    @Override // app.functions.Function
    public final Object apply(Object obj) {
        return new ArrayList();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return new ArrayList();
    }
}
