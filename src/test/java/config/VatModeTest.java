package config;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.Preferences;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

/** Prices incl. or excl. VAT: the shop's setting, the top bar's VAT toggle and signed-in customers. */
@RunWith(RobolectricTestRunner.class)
public class VatModeTest {

    private final Object stored = storage.Storage.read("STARTUP_SETTINGS", null, false, null);

    @After
    public void restore() {
        storage.Storage.put("STARTUP_SETTINGS", stored);
        Preferences.getSharedPreferences().edit().remove("vat_toggle_value").commit();
        Preferences.remove("customer_id");
        Preferences.remove("customer_identifier");
    }

    private static void configure(String vat, String topBarHome) {
        storage.Storage.put("STARTUP_SETTINGS", new Gson().fromJson(
                "{\"general\":{\"vat\":\"" + vat + "\"},\"navigation\":{\"topBarHome\":\"" + topBarHome + "\"}}", StartupConfig.class));
    }

    @Test
    public void toggleModesAreFixedOutsideTheToggleTopBar() {
        configure("TOGGLE_INCL", "TOPBAR_2");
        assertEquals(VatMode.INCL_VAT, AppConfig.getVatMode());
        configure("TOGGLE_EXCL", "TOPBAR_2");
        assertEquals(VatMode.EXCL_VAT, AppConfig.getVatMode());
        assertEquals(10.0, VatMode.respectVat(12.1, 10.0), 0.0);
        configure("INCL_VAT", "TOPBAR_2");
        assertEquals(VatMode.INCL_VAT, AppConfig.getVatMode());
        assertEquals(12.1, VatMode.respectVat(12.1, 10.0), 0.0);
    }

    @Test
    public void toggleTopBarUsesTheStoredChoiceElseTheShopsDefault() {
        configure("TOGGLE_INCL", "TOPBAR_37");
        assertEquals(VatMode.INCL_VAT, AppConfig.getVatMode());
        Preferences.getSharedPreferences().edit().putInt("vat_toggle_value", 0).commit();
        assertEquals(VatMode.EXCL_VAT, AppConfig.getVatMode());
        configure("TOGGLE_EXCL", "TOPBAR_37");
        Preferences.getSharedPreferences().edit().putInt("vat_toggle_value", 1).commit();
        assertEquals(VatMode.INCL_VAT, AppConfig.getVatMode());
    }

    @Test
    public void signedInCustomersSeeExclVatInTheRegisteredUsersMode() {
        configure("REGISTERED_USERS_EXCL_VAT", "TOPBAR_2");
        assertEquals(12.1, VatMode.respectVat(12.1, 10.0), 0.0);
        Preferences.putString("customer_id", "1");
        Preferences.putString("customer_identifier", "5f0c9a52");
        assertEquals(10.0, VatMode.respectVat(12.1, 10.0), 0.0);
    }
}
