package functions;

import java.util.List;

import fn.UnaryFunction;
import kotlin.Unit;

/** Adds each value it is given to a list. */
public final class ListCollector implements UnaryFunction {

    public final List list;
    public final int kind;

    public ListCollector(List list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        list.add(value);
        return Unit.INSTANCE;
    }
}
