package checks;

/** Reads back a value restored from saved state before it is used again. */
public final class ValueChecks {

    private ValueChecks() {
    }

    /** The value itself; null stays null. */
    public static <T> T verify(T value) {
        return value;
    }
}
