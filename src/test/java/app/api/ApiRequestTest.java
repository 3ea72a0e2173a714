package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.Preferences;
import app.codec.ApiClient;
import core.ErrorParser;
import shopserver.ShopServer;

/** Every shop API call: signed and authorised by the shop id, with customer, language and cache headers. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private ShopServer server;
    private Request sent;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        ApiConfig.setShopId(ApiConfig.SHOP_IDS[0]);
    }

    @After
    public void stopServer() {
        Preferences.remove("customer_id");
        server.stop();
    }

    @Test
    public void signedCallsPassTheShopsCheck() throws Exception {
        ApiClient api = ApiClient.create(0, true);
        assertEquals(200, api.getStartup("7.37").execute().code());
        assertEquals(101L, api.getProductsByIds(RequestBody.create(JSON, "{\"products\":[{\"productid\":101}]}"))
                .execute().body().get(0).getId());

        retrofit2.Response<?> refused = api.login(RequestBody.create(JSON, "{\"email\":\"demo@shop.example\",\"password\":\"x\"}")).execute();
        assertEquals(401, refused.code());
        assertEquals("The e-mail address or password is not correct", ErrorParser.parse(refused, "fallback").getErrorMessage()[0]);
        assertEquals("1", api.login(RequestBody.create(JSON, "{\"email\":\"demo@shop.example\",\"password\":\"demo1234\"}"))
                .execute().body().getCustomerId());
    }

    @Test
    public void headersCarryCustomerLanguageAndCacheRules() throws Exception {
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
            assertEquals("max-age=300", response.header("Cache-Control"));
        }
        assertNull(sent.header("Apptonize-customerid"));
        assertEquals(Locale.getDefault().getLanguage(), sent.header("Apptonize-language"));
        assertEquals(ApiConfig.SHOP_IDS[0], sent.header("Authorization"));
        assertEquals("no-cache", sent.header("Cache-Control"));

        Preferences.putString("customer_id", "1");
        client.newCall(featured).execute().close();
        assertEquals("1", sent.header("Apptonize-customerid"));

        OkHttpClient negative = new OkHttpClient.Builder().addNetworkInterceptor(new MaxAgeInterceptor(-1)).build();
        assertThrows(IllegalArgumentException.class, () -> negative.newCall(featured).execute());
    }
}
