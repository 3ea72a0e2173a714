package orders;

public enum PaymentStatus {

    AWAITING,
    CANCELLED,
    PAID;

    /** The status that text names (ignoring case), or null when it names none. */
    public static PaymentStatus parse(String text) {
        if (text == null) return null;
        for (PaymentStatus status : values()) {
            if (status.name().equalsIgnoreCase(text.trim())) return status;
        }
        return null;
    }

    /** The status as a readable text, for example "Awaiting". */
    public String textCode() {
        return readable(name());
    }

    /** A constant name as words: PARTIALLY_SHIPPED gives "Partially shipped". */
    public static String readable(String constant) {
        String words = constant.replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
