package values;

/** A value paired with a name in a CombinedResult. */
public final class Value {

    public final Object value;

    public Value(Object value) {
        this.value = value;
    }
}
