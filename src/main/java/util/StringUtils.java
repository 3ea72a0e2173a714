package util;

import java.util.Arrays;
import java.util.List;

/** Small string checks and helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** True for null and for text of white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The lines of text, split at \r\n, \n or \r; a trailing line break gives a last empty line. */
    public static List<String> lines(String text) {
        return Arrays.asList(text.split("\r\n|\n|\r", -1));
    }

    /** Whether text holds prefix at offset. */
    public static boolean regionMatches(int offset, String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, offset, prefix, 0, prefix.length());
    }

    public static String concat(String text, Object value) {
        return text + value;
    }
}
