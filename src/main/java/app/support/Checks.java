package app.support;

/** Null and order checks of the layout and drawing code. */
public final class Checks {

    private Checks() {
    }

    /** Fails with NullPointerException naming the parameter when value is null. */
    public static void paramNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Fails with NullPointerException naming the expression when its value is null. */
    public static void valueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Fails with NullPointerException when value is null. */
    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** True when both are null or equal. */
    public static boolean same(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }
}
