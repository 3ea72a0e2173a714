/*
 * Stamps every outgoing request with an Authorization header carrying the token exactly as given,
 * replacing any existing value. It then passes the rebuilt request down the chain.
 */
package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public final String token;

    public AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Throws NullPointerException if the chain supplies no request.
        request.getClass();

        Request.Builder builder = request.newBuilder();
        builder.header("Authorization", token);
        builder.method(request.method(), request.body());

        return chain.proceed(builder.build());
    }

}
