package app.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Request bodies of the shop API calls. */
public final class RequestBodies {
    private RequestBodies() {
    }

    /** The text as a body of the given content type (UTF-8 unless the type names a charset). */
    public static RequestBody create(String content, MediaType contentType) {
        return RequestBody.create(contentType, content);
    }
}
