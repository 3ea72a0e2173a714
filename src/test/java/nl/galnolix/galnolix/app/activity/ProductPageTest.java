package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertTrue;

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

/** The product page in each layout that the start-up setting productPage.pageLayout can choose. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductPageTest {

    @Test
    public void everyLayoutShowsTheProduct() throws Exception {
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            List<String> failed = new ArrayList<>();
            for (ProductPageStyle style : ProductPageStyle.values()) {
                Gson gson = new Gson();
                JsonObject settings = gson.toJsonTree(AppConfig.getStartupConfig()).getAsJsonObject();
                settings.getAsJsonObject("productPage").addProperty("pageLayout", style.name());
                storage.Storage.put("STARTUP_SETTINGS", gson.fromJson(settings, StartupConfig.class));

                ProductFragmentBuilder page = new ProductFragmentBuilder();
                page.setProductId(101L);
                try {
                activity.addFragment(page.build(), null);
                long end = System.currentTimeMillis() + 10_000L;
                while (!LaunchApp.texts(activity.getWindow().getDecorView()).contains("Linen shirt")
                        && System.currentTimeMillis() < end) {
                    LaunchApp.idleFor(50L);
                }
                if (!LaunchApp.texts(activity.getWindow().getDecorView()).contains("Linen shirt")) failed.add(style.name());
                activity.onBackPressed();
                LaunchApp.idleFor(200L);
                } catch (Throwable t) { t.printStackTrace(System.out); failed.add(style + " " + t); activity = LaunchApp.launchToHome(30_000L); }
            }
            assertTrue("no product shown with " + failed, failed.isEmpty());
        } finally {
            server.stop();
        }
    }
}
