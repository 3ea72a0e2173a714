package app.api;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.http.CacheControl;
import app.http.Interceptor;
import app.http.Response;
import app.http.ResponseBuilder;
import app.http.chain.RealChain;
import app.http.check.HeaderChecks;
import app.http.headers.HeadersBuilder;

public final class MaxAgeInterceptor implements Interceptor {
    /**
     * The age is given in minutes and converted to seconds below.
     */
    public final int maxAgeMinutes;

    public MaxAgeInterceptor(int maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }

    public Response intercept(RealChain chain) {
        // The request goes out unchanged. Only the headers of the response coming back are
        // rewritten.
        Response response = chain.proceed(chain.request);

        TimeUnit timeUnit = TimeUnit.MINUTES;
        AppConfig.checkNotNull(timeUnit, "timeUnit");
        int maxAge = maxAgeMinutes;
        // A negative age fails on every response with IllegalArgumentException.
        if (!(maxAge >= 0)) {
            throw new IllegalArgumentException(AppConfig.withPrefix(maxAge, "maxAge < 0: ").toString());
        }

        // For example, 5 minutes gives 300 seconds.
        long seconds = timeUnit.toSeconds((long) maxAge);

        // Convert the long back to an int, but check for overflow first.
        CacheControl cacheControl = new CacheControl(false,
                false,
                (seconds > 2147483647L) ? Integer.MAX_VALUE : (int) seconds,
                -1,
                false,
                false,
                false,
                -1,
                -1,
                false,
                false,
                false,
                null);
        ResponseBuilder builder = new ResponseBuilder(response);
        builder.headers.removeAll("Pragma");
        String value = cacheControl.toString();
        HeadersBuilder headers = builder.headers;
        HeaderChecks.checkName("Cache-Control");
        HeaderChecks.checkValue(value, "Cache-Control");
        // Any Cache-Control sent by the server is replaced rather than merged.
        headers.removeAll("Cache-Control");
        headers.addLenient("Cache-Control", value);
        return builder.build();
    }
}
