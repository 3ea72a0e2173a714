package app.api;

import androidx.appcompat.widget.x_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.http.CacheControl;
import app.http.HttpUrl;
import app.http.Interceptor;
import app.http.RequestBodies;
import app.http.RequestBuilder;
import app.http.Response;
import app.http.chain.RealChain;
import app.io.Buffer;

import app.analytics.Preferences;

public final class ApiInterceptor implements Interceptor {
    /**
     * 0 signs the request and adds the customer and language headers. Any other value only sets a
     * fixed Cache-Control header.
     */
    public final int type;

    public ApiInterceptor(int type) {
        this.type = type;
    }

    public Response intercept(RealChain chain) {
        x_2 request = chain.request;

        switch (type) {
            case 0:
                RequestBodies requestBody = (RequestBodies) request.e;

                String body = null;
                if (requestBody != null) {
                    try {
                        // Keeps the IOException handler below valid
                        if (false) {
                            throw (IOException) null;
                        }
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        body = buffer.readUtf8();
                    } catch (IOException e) {
                        // A body that fails to serialize is reported and then hashed as if it were
                        // empty.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                StringBuilder hashBuilder = new StringBuilder();
                StringBuilder sb = new StringBuilder();
                HttpUrl httpUrl = (HttpUrl) request.b;
                // The hash input is the method, the full URL, the shop id and the body text joined
                // without separators. getShopId rereads preferences, so the current shop is what
                // gets hashed.
                sb.append((String) request.c)
                        .append(httpUrl.url)
                        .append(ApiConfig.getShopId())
                        .append(body == null ? "" : body);

                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    md.reset();
                    byte[] buffer = sb.toString().getBytes(StandardCharsets.UTF_8);
                    byte[] digest = md.digest(buffer);
                    for (byte b : digest) {
                        // Each byte becomes two lowercase hex digits. Adding 0x100 forces three
                        // digits and the leading 1 is then cut off, so 0x0a gives "10a" and then
                        // "0a".
                        hashBuilder.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
                    }
                } catch (NoSuchAlgorithmException e) {
                    // If SHA-256 is unavailable, the hash header is still sent, but empty.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                RequestBuilder requestBuilder = new RequestBuilder(request);


                String customerId = Preferences.getString("customer_id", null);
                // The customer header is sent only when a customer id is stored.
                if (customerId != null) {
                    requestBuilder.header("Apptonize-customerid", customerId);
                }
                requestBuilder.header("Apptonize-language", com.google.gson.internal.bind.d_2.g().getLanguage());

                requestBuilder.header("Apptonize-api-hash", hashBuilder.toString());
                // Keeps the original method and body on the rebuilt request.
                requestBuilder.method((String) request.c, (RequestBodies) request.e);

                return chain.proceed(requestBuilder.build());

            default:
                request.getClass();
                RequestBuilder builder = new RequestBuilder(request);
                String cacheControl = new CacheControl(true,
                        false,
                        -1,
                        -1,
                        false,
                        false,
                        false,
                        -1,
                        -1,
                        false,
                        false,
                        false,
                        null).toString();

                // An empty directive string removes the header instead of sending a blank value.
                if (cacheControl.length() == 0) {
                    builder.headers.removeAll("Cache-Control");
                } else {
                    builder.header("Cache-Control", cacheControl);
                }

                return chain.proceed(builder.build());
        }
    }
}
