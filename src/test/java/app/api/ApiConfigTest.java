/*
 * Checks how ApiConfig.setShopId turns a typed shop id into the id, base URL, API URL and token
 * kept at index 0 of its arrays. It also checks how getShopId chooses between the ids stored in
 * Preferences. The tests change static state, Preferences and a system property, so each test
 * saves them first and puts them back afterwards.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.Preferences;
import app.util.UiUtils;

/** The shop id that signs every request: demo shop id picker, country chooser, environment prefixes. */
@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {

    private String baseUrlSetting;
    private String shopId;

    @Before
    public void keepSettings() {
        baseUrlSetting = System.getProperty(UiUtils.BASE_URL_PROPERTY);
        // Cleared so that the base URLs come from UiUtils.getBaseUrl and not from a server
        // override.
        System.clearProperty(UiUtils.BASE_URL_PROPERTY);
        shopId = ApiConfig.SHOP_IDS[0];
    }

    @After
    public void restoreSettings() {
        Preferences.remove("demo_shop_id");
        Preferences.remove("selected_country_shop_id");
        if (baseUrlSetting != null) System.setProperty(UiUtils.BASE_URL_PROPERTY, baseUrlSetting);
        ApiConfig.setShopId(shopId);
    }

    @Test
    public void prefixChoosesTheEnvironmentAndIsDroppedFromTheId() {
        ApiConfig.SHOP_TOKENS[0] = "token";
        // Spaces anywhere are dropped, and the TEST prefix is removed with its dash, which gives
        // abcd-ef on environment 2; setting an id also empties the token.
        ApiConfig.setShopId(" TEST - ab cd-ef ");
        assertEquals("abcd-ef", ApiConfig.SHOP_IDS[0]);
        assertEquals(UiUtils.getBaseUrl(2), ApiConfig.BASE_URLS[0]);
        assertEquals(UiUtils.getBaseUrl(2) + "api/1.7/", ApiConfig.API_URLS[0]);
        assertEquals("", ApiConfig.SHOP_TOKENS[0]);

        ApiConfig.setShopId("dev-1234");
        assertEquals("1234", ApiConfig.SHOP_IDS[0]);
        assertEquals(UiUtils.getBaseUrl(1), ApiConfig.BASE_URLS[0]);

        // No known prefix: the live shop, every part kept.
        ApiConfig.setShopId("develop-1234-5678");
        assertEquals("develop-1234-5678", ApiConfig.SHOP_IDS[0]);
        assertEquals(UiUtils.getBaseUrl(3), ApiConfig.BASE_URLS[0]);

        // The setting points every environment at one server.
        System.setProperty(UiUtils.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        ApiConfig.setShopId("dev-1234");
        // With the property set, the API URL is the property plus /api/1.7/, whatever prefix the
        // id has.
        assertEquals("http://127.0.0.1:9/api/1.7/", ApiConfig.API_URLS[0]);
    }

    @Test
    public void storedDemoShopIdWinsOverTheCountryShopId() {
        ApiConfig.setShopId("1111");
        Preferences.remove("demo_shop_id");
        Preferences.remove("selected_country_shop_id");
        assertEquals("1111", ApiConfig.getShopId());

        Preferences.putString("selected_country_shop_id", "2222");
        assertEquals("2222", ApiConfig.getShopId());

        Preferences.putString("demo_shop_id", "test-3333");
        // The stored demo id goes through the same prefix parsing, so test-3333 gives 3333 and
        // switches the base URL to environment 2.
        assertEquals("3333", ApiConfig.getShopId());
        assertEquals(UiUtils.getBaseUrl(2), ApiConfig.BASE_URLS[0]);
    }
}
