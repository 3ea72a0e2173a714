package app.codec;

import android.net.Uri;

import helpers.ParseUtils;

/** Parses a link or image address into a Uri; null when it is blank. */
public final class UriUtils {

    private UriUtils() {
    }

    public static Uri parse(String value) {
        return ParseUtils.toUri(value);
    }
}
