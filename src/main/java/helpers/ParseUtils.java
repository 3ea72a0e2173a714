package helpers;

import android.net.Uri;

/** Lenient parsing of values that come from links and settings. */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The number in value, or fallback when value is blank or not a whole number. */
    public static Long toLong(String value, Long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The URI in value, or null when value is blank. */
    public static Uri toUri(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return Uri.parse(value.trim());
    }
}
