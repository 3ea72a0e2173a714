package links;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The kinds of link the app tells apart: any web address, and a product page address (a web
 * address with a path) that the shop resolves with its product URL lookup.
 */
public final class UrlPatterns {
    public static final UrlPatterns MATCHER = new UrlPatterns(Patterns.WEB_URL);
    public static final UrlPatterns PRODUCT_URL = new UrlPatterns(Pattern.compile("https?://[^/\\s]+/\\S+", Pattern.CASE_INSENSITIVE));

    private final Pattern pattern;

    private UrlPatterns(Pattern pattern) {
        this.pattern = pattern;
    }

    public boolean matches(String url) {
        return url != null && pattern.matcher(url).matches();
    }
}
