/*
 * Sends a real call to a local shop server through the app's interceptor chain and inspects the
 * request as it leaves for the network. A capturing network interceptor stores each outgoing
 * request in sent, so its headers can be checked after the call. The response is checked for the
 * Cache-Control value that MaxAgeInterceptor writes.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.Preferences;
import shopserver.ShopServer;

/** Every shop API call: signed (the stand-in server checks the hash) and authorised by the shop id, with customer, language and cache headers. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private ShopServer server;
    private Request sent;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        // Setting the id again recomputes the URLs and token at index 0 for the current shop id.
        ApiConfig.setShopId(ApiConfig.SHOP_IDS[0]);
    }

    @After
    public void stopServer() {
        Preferences.remove("customer_id");
        server.stop();
    }

    @Test
    public void headersCarryCustomerLanguageAndCacheRules() throws Exception {
        // Application interceptors run before the network ones, so the capture sees the headers
        // they added, but it runs ahead of MaxAgeInterceptor, which then rewrites only the
        // response.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiInterceptor(0))
                .addInterceptor(new AuthInterceptor(ApiConfig.getShopId()))
                .addInterceptor(new ApiInterceptor(1))
                .addNetworkInterceptor(chain -> chain.proceed(sent = chain.request()))
                .addNetworkInterceptor(new MaxAgeInterceptor(5))
                .build();
        Request featured = new Request.Builder().url(ApiConfig.API_URLS[0] + "featuredproducts").build();

        try (Response response = client.newCall(featured).execute()) {
            assertEquals(200, response.code());
            // An argument of 5 shows up as max-age=300 on the response.
            assertEquals("max-age=300", response.header("Cache-Control"));
        }
        assertNull(sent.header("Apptonize-customerid"));
        assertEquals(Locale.getDefault().getLanguage(), sent.header("Apptonize-language"));
        assertEquals(ApiConfig.SHOP_IDS[0], sent.header("Authorization"));
        assertEquals("no-cache", sent.header("Cache-Control"));

        Preferences.putString("customer_id", "1");
        // The response is closed so that its connection is released before the next call.
        client.newCall(featured).execute().close();
        assertEquals("1", sent.header("Apptonize-customerid"));

        OkHttpClient negative = new OkHttpClient.Builder().addNetworkInterceptor(new MaxAgeInterceptor(-1)).build();
        // A negative age is refused with IllegalArgumentException once the call runs.
        assertThrows(IllegalArgumentException.class, () -> negative.newCall(featured).execute());
    }
}
