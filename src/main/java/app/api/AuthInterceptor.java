package app.api;

import androidx.appcompat.widget.x_2;

import app.http.Interceptor;
import app.http.RequestBodies;
import app.http.RequestBuilder;
import app.http.Response;
import app.http.chain.RealChain;

public final class AuthInterceptor implements Interceptor {
    public final String token;

    /**
     * The token is placed verbatim into Authorization. No scheme prefix is added here.
     */
    public AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(RealChain chain) {
        x_2 request = chain.request;
        // Fails with NullPointerException before any building if the chain carries no request.
        request.getClass();

        RequestBuilder builder = new RequestBuilder(request);
        builder.header("Authorization", token);
        // Keeps the original method and body on the rebuilt request.
        builder.method((String) request.c, (RequestBodies) request.e);

        return chain.proceed(builder.build());
    }

}
