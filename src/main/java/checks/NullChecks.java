package checks;

/** Null checks of values handed on. */
public final class NullChecks {

    private NullChecks() {
    }

    /** Fails with NullPointerException when value is null. */
    public static void requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** value, or a NullPointerException with message when it is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
