package fn;

import kotlin.jvm.functions.Function1;

/** A function of one value. */
public interface UnaryFunction extends Function1<Object, Object> {
}
