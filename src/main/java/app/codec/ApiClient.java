package app.codec;

import android.util.Patterns;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import app.api.ApiConfig;
import app.api.ApiInterceptor;
import app.api.ApiService;
import app.api.AuthInterceptor;
import app.api.MaxAgeInterceptor;
import app.network.ApiCall;
import nl.galnolix.galnolix.ApptonizeApplication;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shop API as the screens hold it: the ApiService endpoints of the current shop, built by
 * create (and its other names), and a few small helpers of the forms.
 */
public interface ApiClient extends ApiService {

    /** The HTTP cache shared by all services. */
    final class HttpCache {
        private static final long SIZE = 10L * 1024L * 1024L;
        private static Cache cache;

        private HttpCache() {
        }

        static synchronized Cache get() {
            if (cache == null) {
                cache = new Cache(new File(ApptonizeApplication.instance.getCacheDir(), "api"), SIZE);
            }
            return cache;
        }
    }

    /**
     * A service whose responses may be served from the cache for maxAgeMinutes; with forceNetwork
     * every request asks the server again. The shop id (read again from the preferences) signs
     * each request and is sent as its authorization.
     */
    static ApiClient create(int maxAgeMinutes, boolean forceNetwork) {
        String shopId = ApiConfig.getShopId();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .cache(HttpCache.get())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor(0))
                .addInterceptor(new AuthInterceptor(shopId))
                .addNetworkInterceptor(new MaxAgeInterceptor(maxAgeMinutes));
        if (forceNetwork) {
            client.addInterceptor(new ApiInterceptor(1));
        }
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.API_URLS[0])
                .client(client.build())
                .addCallAdapterFactory(ApiCall.FACTORY)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiClient.class);
    }

    // The other names the screens call create by.

    static ApiClient getService(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static ApiClient getApi(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static ApiClient getInstance(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static ApiClient createRequest(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static ApiClient createService(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static ApiClient getProductService(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static ApiClient getProductApi(int maxAgeMinutes, boolean forceNetwork) {
        return create(maxAgeMinutes, forceNetwork);
    }

    static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static boolean isWhitespace(char c) {
        return Character.isWhitespace(c);
    }

    /** Closes the resource; a failure to close is added to the cause when there is one. */
    static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            try {
                closeable.close();
            } catch (Throwable t) {
                cause.addSuppressed(t);
            }
        }
    }
}
