package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Back on the home page: twice within two seconds leaves the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackNavigationTest {

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            int toasts = ShadowToast.shownToastCount();
            activity.onBackPressed();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100L));
            activity.onBackPressed(); // too late: asks again
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
