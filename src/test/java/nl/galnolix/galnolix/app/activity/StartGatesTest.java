/*
 * Checks the gates between the start-up call and the home page. A minimum version above the app
 * blocks it, and closing the dialog finishes the activity. A higher latest version only warns, and
 * ignoring the warning goes on to home. With opening layout 6, a password dialog accepts the shop
 * id. Each scenario starts a server with edited data, builds a fresh MainActivity and polls the
 * shown fragment with waitFor.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.Preferences;
import app.api.ApiConfig;
import app.ui.SplashFragment;
import fragments.HomeFragment;
import shopserver.ShopServer;

/** The gates between the start-up call and the home page: update warning or block, splash password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGatesTest {

    private ShopServer server;

    @After
    public void stop() {
        // These flags persist in preferences, and a later launch would skip the warning or
        // password while they are set.
        Preferences.remove("update_warning_ignored");
        Preferences.remove("app_access_granted");
        if (server != null) server.stop();
    }

    private void startServer(Consumer<JsonObject> edit) throws Exception {
        // Stored in the field so that stop() can shut it down even when an assertion fails.
        server = LaunchApp.startShopServer(edit);
    }

    /** Runs the main looper until the condition holds. */
    private static void waitFor(MainActivity activity, BooleanSupplier condition) throws Exception {
        // Twenty seconds at most. The failure names the fragment still showing.
        long end = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still showing " + LaunchApp.shown(activity));
            LaunchApp.idleFor(20L);
        }
    }

    private static SplashFragment launchUntil(MainActivity activity, BooleanSupplier gate) throws Exception {
        // The gate is only evaluated while the splash is shown, so a gate lambda may cast the
        // shown fragment to SplashFragment.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof SplashFragment && gate.getAsBoolean());
        return (SplashFragment) LaunchApp.shown(activity);
    }

    @Test
    public void tooOldAppIsBlockedAndAnOlderOneWarned() throws Exception {
        startServer(data -> data.getAsJsonObject("appVersions").addProperty("minimum", "99.0"));
        MainActivity blocked = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashFragment splash = launchUntil(blocked, () -> splashDialog(blocked) != null && splashDialog(blocked).isShowing());
        // Half a second later the splash is still shown, so the block holds instead of continuing
        // to home.
        LaunchApp.idleFor(500L);
        assertTrue(LaunchApp.shown(blocked) instanceof SplashFragment);
        splash.secondaryDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // close
        LaunchApp.idleFor(100L);
        assertTrue(blocked.isFinishing());
        // The first server stops before a second one starts with different version data.
        server.stop();

        startServer(data -> data.getAsJsonObject("appVersions").addProperty("latest", "99.0"));
        MainActivity warned = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash = launchUntil(warned, () -> splashDialog(warned) != null && splashDialog(warned).isShowing());
        splash.secondaryDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // ignore
        LaunchApp.idleFor(100L);
        // Ignoring the warning is remembered, and start-up goes on to the home page.
        assertTrue(Preferences.getBoolean("update_warning_ignored"));
        waitFor(warned, () -> LaunchApp.shown(warned) instanceof HomeFragment);
    }

    @Test
    public void splashPasswordIsTheShopId() throws Exception {
        startServer(data -> data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("general")
                .addProperty("openingPageLayout", "OPENINGPAGE_6"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashFragment splash = launchUntil(activity, () -> {
            SplashFragment shown = (SplashFragment) LaunchApp.shown(activity);
            return shown.shopIdDialog != null && shown.shopIdDialog.submitButton != null;
        });
        assertEquals(Color.WHITE, ((ColorDrawable) splash.shopIdDialog.getView().getBackground()).getColor()); // readable over the splash image
        splash.shopIdDialog.passwordField.setText("wrong");
        splash.shopIdDialog.submitButton.performClick();
        // A wrong password leaves an error on the field and grants no access.
        assertNotNull(splash.shopIdDialog.passwordField.getError());
        assertFalse(Preferences.getBoolean("app_access_granted"));

        // The upper-cased shop id is accepted, so the password check ignores case.
        splash.shopIdDialog.passwordField.setText(ApiConfig.getShopId().toUpperCase());
        splash.shopIdDialog.submitButton.performClick();
        assertTrue(Preferences.getBoolean("app_access_granted"));
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment);
    }

    private static androidx.appcompat.app.AlertDialog splashDialog(MainActivity activity) {
        // Null when the splash is not showing, so gate lambdas can test for null before calling
        // isShowing.
        return LaunchApp.shown(activity) instanceof SplashFragment ? ((SplashFragment) LaunchApp.shown(activity)).secondaryDialog : null;
    }
}
