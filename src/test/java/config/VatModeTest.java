/*
 * Stores a startup configuration whose top bar has no VAT toggle. It checks that toggle VAT
 * settings fall back to the fixed mode they start in, and which of two prices respectVat then
 * returns. The stored settings are read when the test instance is created and written back after
 * each test.
 */
package config;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

/** Prices incl. or excl. VAT where the top bar has no VAT toggle (the toggle itself: SystemTest). */
@RunWith(RobolectricTestRunner.class)
public class VatModeTest {

    private final Object stored = storage.Storage.read("STARTUP_SETTINGS", null, false, null);

    @After
    public void restore() {
        storage.Storage.put("STARTUP_SETTINGS", stored);
    }

    private static void configure(String vat) {
        storage.Storage.put("STARTUP_SETTINGS", new Gson().fromJson(
                "{\"general\":{\"vat\":\"" + vat + "\"},\"navigation\":{\"topBarHome\":\"TOPBAR_2\"}}", StartupConfig.class));
    }

    @Test
    public void toggleModesBecomeFixedOnesWithoutTheToggle() {
        configure("TOGGLE_INCL");
        assertEquals(VatMode.INCL_VAT, AppConfig.getVatMode());
        // respectVat returns its first price, 12.1, in incl mode and its second, 10.0, in excl
        // mode.
        assertEquals(12.1, VatMode.respectVat(12.1, 10.0), 0.0);
        configure("TOGGLE_EXCL");
        assertEquals(VatMode.EXCL_VAT, AppConfig.getVatMode());
        assertEquals(10.0, VatMode.respectVat(12.1, 10.0), 0.0);
    }
}
