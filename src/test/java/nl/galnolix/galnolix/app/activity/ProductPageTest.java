/*
 * Launches the app against a local shop server once, then for every ProductPageStyle value
 * rewrites the stored start-up settings to that layout, opens product 101 and waits up to ten
 * seconds for its name. A style whose page never shows the name is collected rather than failing
 * at once, so the final assertion names every failing layout together. The server is stopped in
 * finally, even when launch or a check throws.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import config.AppConfig;
import links.ProductFragmentBuilder;
import nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import shopserver.ShopServer;

/** The product page in each layout that the start-up setting productPage.pageLayout chooses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductPageTest {

    @Test
    public void everyLayoutLoadsAndShowsTheProduct() throws Exception {
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            // The home page must not already show the name; otherwise the later wait would pass
            // without the product page loading.
            assertFalse(shows(activity, "Linen shirt"));
            List<String> notShown = new ArrayList<>();
            for (ProductPageStyle style : ProductPageStyle.values()) {
                Gson gson = new Gson();
                // The current config goes through a JSON tree so that only productPage.pageLayout
                // changes. The result is parsed back and stored, and every other served setting
                // stays as it was.
                JsonObject settings = gson.toJsonTree(AppConfig.getStartupConfig()).getAsJsonObject();
                settings.getAsJsonObject("productPage").addProperty("pageLayout", style.name());
                storage.Storage.put("STARTUP_SETTINGS", gson.fromJson(settings, StartupConfig.class));

                ProductFragmentBuilder page = new ProductFragmentBuilder();
                page.setProductId(101L);
                // The page is opened after the settings are stored, so it is built with this
                // style.
                activity.addFragment(page.build(), null);
                long end = System.currentTimeMillis() + 10_000L;
                // Polls every 50 ms until the name appears or ten seconds pass. A page that shows
                // the name after 300 ms ends the loop within about seven checks.
                while (!shows(activity, "Linen shirt") && System.currentTimeMillis() < end) {
                    LaunchApp.idleFor(50L);
                }
                if (!shows(activity, "Linen shirt")) notShown.add(style.name());
                // Back plus a 200 ms idle closes this page, so each style's page opens from home
                // and not on top of the last product page.
                activity.onBackPressed();
                LaunchApp.idleFor(200L);
            }
            // Comparing with an empty list makes a failure message list each layout that did not
            // show the product.
            assertEquals(new ArrayList<String>(), notShown);
        } finally {
            server.stop();
        }
    }

    private static boolean shows(MainActivity activity, String text) {
        // The exact text must be one entry of the collected texts; a longer text that contains it
        // does not count.
        return LaunchApp.texts(activity.getWindow().getDecorView()).contains(text);
    }
}
