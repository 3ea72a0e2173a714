package app.codec;

import android.net.Uri;

import java.util.UUID;

import helpers.ParseUtils;

/**
 * Parsing of the links and image URLs that come with products, pages and settings.
 */
public final class ImageUrlResolver {
    private ImageUrlResolver() {
    }

    /** The URI in value, or null when value is blank. */
    public static Uri parseUri(String value) {
        return ParseUtils.toUri(value);
    }

    public static Uri toUri(String value) {
        return ParseUtils.toUri(value);
    }

    public static Uri resolve(String value) {
        return ParseUtils.toUri(value);
    }

    /** The number in value, or fallback when value is blank or not a whole number. */
    public static Long parseId(String value, Long fallback) {
        return ParseUtils.toLong(value, fallback);
    }

    /**
     * A transition name for a view showing the image: the URL made unique, so that two views of
     * the same image never share one.
     */
    public static String toTransitionName(String imageUrl) {
        return imageUrl + "#" + UUID.randomUUID();
    }

    /**
     * The YouTube video id in a video link (the v parameter, or the path of a youtu.be or embed
     * link); a value that is no link is taken as the id itself.
     */
    public static String toVideoId(String videoUrl) {
        if (videoUrl == null || !videoUrl.contains("/")) return videoUrl;
        Uri uri = Uri.parse(videoUrl.trim());
        String id = uri.getQueryParameter("v");
        if (id == null || id.isEmpty()) id = uri.getLastPathSegment();
        return id == null ? videoUrl : id;
    }
}
