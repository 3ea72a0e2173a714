/*
 * Adds headers to each outgoing request in one of two modes chosen by type. With type 0 it reads
 * the request body as UTF-8 and hashes the method, URL, current shop id and body with SHA-256. It
 * then sends that hex hash, the stored customer id and the default language as headers. Any other
 * type only marks the request no-cache. Both modes pass the rebuilt request on with chain.proceed.
 */
package app.api;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import app.analytics.Preferences;

public final class ApiInterceptor implements Interceptor {
    public final int type;

    public ApiInterceptor(int type) {
        this.type = type;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        switch (type) {
            case 0:
                RequestBody requestBody = request.body();

                String body = null;
                if (requestBody != null) {
                    try {
                        // Keeps the IOException handler below valid
                        if (false) {
                            throw (IOException) null;
                        }
                        Buffer buffer = new Buffer();
                        // The body is copied into a separate buffer for hashing, and the request
                        // keeps its own body, which is reattached further down.
                        requestBody.writeTo(buffer);
                        body = buffer.readUtf8();
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                StringBuilder hashBuilder = new StringBuilder();
                StringBuilder sb = new StringBuilder();
                HttpUrl httpUrl = request.url();
                // The parts are joined without separators, so a GET with no body hashes just the
                // method, the full URL and the shop id. Calling getShopId here also reloads the
                // shop id from preferences.
                sb.append(request.method())
                        .append(httpUrl.toString())
                        .append(ApiConfig.getShopId())
                        .append(body == null ? "" : body);

                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    md.reset();
                    byte[] buffer = sb.toString().getBytes(StandardCharsets.UTF_8);
                    byte[] digest = md.digest(buffer);
                    for (byte b : digest) {
                        // Adding 0x100 forces three hex digits, and substring drops the first,
                        // leaving two lowercase digits per byte. For example, byte -1 gives 1ff
                        // and then ff, and byte 10 gives 10a and then 0a.
                        hashBuilder.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
                    }
                } catch (NoSuchAlgorithmException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                Request.Builder requestBuilder = request.newBuilder();


                String customerId = Preferences.getString("customer_id", null);
                // The customer id header is sent only once a customer id has been stored.
                if (customerId != null) {
                    requestBuilder.header("Apptonize-customerid", customerId);
                }
                requestBuilder.header("Apptonize-language", Locale.getDefault().getLanguage());

                requestBuilder.header("Apptonize-api-hash", hashBuilder.toString());
                requestBuilder.method(request.method(), request.body());

                return chain.proceed(requestBuilder.build());

            default:
                request.getClass();
                Request.Builder builder = request.newBuilder();
                String cacheControl = new CacheControl.Builder().noCache().build().toString();

                if (cacheControl.length() == 0) {
                    builder.removeHeader("Cache-Control");
                } else {
                    builder.header("Cache-Control", cacheControl);
                }

                return chain.proceed(builder.build());
        }
    }
}
