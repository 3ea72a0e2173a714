package app.units;

/** The spacing around a layout node, null when it has none. */
public final class Spacing {

    public final Object value;

    public Spacing(Object value) {
        this.value = value;
    }
}
