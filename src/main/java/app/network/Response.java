package app.network;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * A shop API response as the handlers read it: the parsed body (as body, also named data) and the
 * HTTP outcome. raw is Retrofit's response.
 */
public class Response<T> {
    public final retrofit2.Response<T> raw;
    public final T body;
    public final T data;

    public Response(retrofit2.Response<T> raw) {
        this.raw = raw;
        this.body = raw.body();
        this.data = this.body;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    public int code() {
        return raw.code();
    }

    public String message() {
        return raw.message();
    }

    public Headers headers() {
        return raw.headers();
    }

    public ResponseBody errorBody() {
        return raw.errorBody();
    }
}
