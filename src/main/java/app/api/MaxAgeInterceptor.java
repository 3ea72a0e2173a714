package app.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import config.AppConfig;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class MaxAgeInterceptor implements Interceptor {
    public final int maxAgeMinutes;

    public MaxAgeInterceptor(int maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        TimeUnit timeUnit = TimeUnit.MINUTES;
        AppConfig.checkNotNull(timeUnit, "timeUnit");
        int maxAge = maxAgeMinutes;
        // This check runs only after the request has already gone out, so a negative value fails
        // every call and the response is discarded.
        if (!(maxAge >= 0)) {
            throw new IllegalArgumentException(AppConfig.withPrefix(maxAge, "maxAge < 0: ").toString());
        }

        // Minutes become seconds: 5 gives 300 and the header max-age=300, while 40000000 gives
        // 2400000000, which is clamped to Integer.MAX_VALUE.
        long seconds = timeUnit.toSeconds((long) maxAge);

        // Convert the long back to an int, but check for overflow first.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge((seconds > 2147483647L) ? Integer.MAX_VALUE : (int) seconds, TimeUnit.SECONDS)
                .build();
        Response.Builder builder = response.newBuilder();
        builder.removeHeader("Pragma");
        String value = cacheControl.toString();
        builder.header("Cache-Control", value);
        return builder.build();
    }
}
