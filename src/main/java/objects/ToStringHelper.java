package objects;

/** Builds the text of an object: its class's simple name and its named values, as Name{a=1, b=2}. */
public final class ToStringHelper {

    private final StringBuilder text;
    private boolean first = true;

    public ToStringHelper(Object owner) {
        text = new StringBuilder(owner.getClass().getSimpleName()).append('{');
    }

    /** Adds value under name. */
    public ToStringHelper add(Object value, String name) {
        if (!first) {
            text.append(", ");
        }
        first = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder(text).append('}').toString();
    }
}
