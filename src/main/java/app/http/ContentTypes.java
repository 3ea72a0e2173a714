package app.http;

import java.util.regex.Pattern;

/** The form of a content type: a type and a subtype of token characters, as in "application/json". */
public final class ContentTypes {

    public static final Pattern PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");

    private ContentTypes() {
    }
}
