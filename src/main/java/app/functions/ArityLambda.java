package app.functions;

import kotlin.jvm.internal.Lambda;

/** A function object that knows how many arguments it takes. */
public abstract class ArityLambda extends Lambda {

    protected ArityLambda(int arity) {
        super(arity);
    }
}
