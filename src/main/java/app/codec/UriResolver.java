/*
 * Abstract hook that turns a URI and request options into an okhttp3 Response.
 */
package app.codec;

import java.net.URI;
import app.requests.RequestOptions;
import okhttp3.Response;

public abstract class UriResolver {

    public abstract Response resolve(URI uri, RequestOptions requestOptions);
}
