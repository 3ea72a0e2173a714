package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fragments.HomeFragment;
import shopserver.ShopServer;

/** The start: launcher activity, splash with the start-up call to the shop server, home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartupTest {

    @Test
    public void launchGoesThroughSplashToHomeWithBlocksTabsAndDrawer() throws Exception {
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            assertTrue(activity.splashScreenFinished);

            // the home blocks of the served start-up configuration
            HomeFragment home = (HomeFragment) LaunchApp.shown(activity);
            assertEquals(4, home.contentAdapter.getItemCount());
            List<String> texts = LaunchApp.texts(activity.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("New season"));

            // the served tabs: HOME, SEARCH, CART, WISHLIST, PROFILE
            NavigationBarView tabs = (NavigationBarView) activity.bottomNavigationBar;
            assertEquals(View.VISIBLE, tabs.getVisibility());
            assertEquals(5, tabs.getMenu().size());

            // the served navigation menu, in the drawer
            activity.navigationDrawer.openDrawer();
            LaunchApp.framesFor(activity, 1_000L);
            texts = LaunchApp.texts(activity.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Clothing"));
        } finally {
            server.stop();
        }
    }
}
