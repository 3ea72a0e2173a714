package app.codec;

import core.ErrorParser;

/** The error messages of a failed API response, as core.ErrorParser reads them. */
public final class ResponseErrors {

    private ResponseErrors() {
    }

    public static ErrorParser from(Object response, String fallback) {
        return ErrorParser.parse(response, fallback);
    }
}
