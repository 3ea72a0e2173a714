package results;

import values.Value;

/** A name and its value, combined from a two-element array. */
public final class CombinedResult {

    public final String name;
    public final Value value;

    public CombinedResult(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
