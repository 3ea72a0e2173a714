/*
 * Exercises MainActivity's start-up and entry paths against a local shop server: a failed start-up
 * call and its retry, a refusal by the server, the preview app's shop id picker and reload, and
 * the country chooser. It also covers push extras and links, the VAT price modes, and the rate-app
 * dialog after a paid order. Tests build activities with Robolectric or LaunchApp.launchToHome and
 * poll with waitFor. The shop id and the picker switch are static, so stop() stops any server,
 * clears the picker property and sets the shop id back to SHOP_ID.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.analytics.CartManager;
import app.analytics.Preferences;
import app.api.ApiConfig;
import app.codec.ApiClient;
import app.model.Product;
import app.ui.DialogHost;
import app.ui.PageFragment;
import app.ui.ProfileFragment;
import app.ui.PaymentDetailsFragment;
import app.ui.SplashFragment;
import app.util.UiUtils;
import config.AppConfig;
import fragments.HomeFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import shopserver.ShopServer;

/** Start-up gates and system entries: shop id picker, country chooser, start-up error, reload, deep links, rate app, VAT. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SystemTest {

    /**
     * The shop id restored after each test; the country test expects it with a "de-" prefix.
     */
    private static final String SHOP_ID = "00000000-0000-0000-0000-000000000000";
    /**
     * Null while no server runs, which stop() checks for; a test may swap it for a restarted
     * server.
     */
    private ShopServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty(UiUtils.SHOP_ID_PICKER_PROPERTY);
        ApiConfig.setShopId(SHOP_ID); // the shop id and URLs are static: back to the default shop
    }

    /** Runs the main looper until the condition holds. */
    private static void waitFor(MainActivity activity, BooleanSupplier condition) throws Exception {
        // Twenty seconds at most. The failure shows the current fragment and every text on screen.
        long end = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still showing " + LaunchApp.shown(activity) + ", texts "
                        + LaunchApp.texts(activity.getWindow().getDecorView()));
            }
            LaunchApp.idleFor(20L);
        }
    }

    private static boolean shows(MainActivity activity, String text) {
        // Matches a whole text entry exactly; showsPart() matches part of a text.
        return LaunchApp.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static SplashFragment splash(MainActivity activity) {
        Fragment shown = LaunchApp.shown(activity);
        // Null unless the splash is showing, so conditions check for null before reading the
        // splash's dialogs.
        return shown instanceof SplashFragment ? (SplashFragment) shown : null;
    }

    @Test
    public void startupErrorOffersRetryThatReachesHomeOnceTheServerIsUp() throws Exception {
        // The server is started only to obtain a port and is then stopped, so the start-up call
        // fails. Starting again on the same port later lets the retry reach it.
        server = LaunchApp.startShopServer();
        int port = server.port();
        server.stop(); // the shop server is down
        server = null;
        // setup() runs create, start and resume, so the splash makes its start-up call at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(activity, () -> splash(activity) != null && splash(activity).alertDialog != null
                && splash(activity).alertDialog.isShowing());
        assertTrue(LaunchApp.texts(splash(activity).alertDialog.getWindow().getDecorView())
                .contains(activity.getString(R.string.error_loading_data_title)));

        // Up again on the same port the failed call used.
        server = ShopServer.start(port); // up again
        splash(activity).alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // retry
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment);
        // The retry completes the splash, and home is reached.
        assertTrue(activity.splashScreenFinished);
    }

    @Test
    public void pushExtrasAndDeepLinksOpenTheirScreens() throws Exception {
        server = LaunchApp.startShopServer();
        // a push message's extras, delivered with the launch intent
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("product_id", "102");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        waitFor(activity, () -> shows(activity, "Oxford shirt"));
        assertTrue(activity.splashScreenFinished);

        // a link to a category while the app runs
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?category_id=2"));
        // A running activity receives later links through onNewIntent.
        activity.onNewIntent(link);
        waitFor(activity, () -> shows(activity, "Canvas sneakers") && shows(activity, "Leather boots"));

        // a shared product link (a long dynamic link whose "link" is the product's page on the website)
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.shop.example/?link="
                + Uri.encode("https://shop.example/linen-shirt.html")));
        activity.onNewIntent(shared);
        // Also requires the sneakers to be gone, so the category list is no longer on screen once
        // the product opens.
        waitFor(activity, () -> shows(activity, "Linen shirt") && !shows(activity, "Canvas sneakers"));
    }

    @Test
    public void linkArrivingDuringTheSplashWaitsForHomeAndBadIdsOpenNothing() throws Exception {
        server = LaunchApp.startShopServer();
        // Only create() runs. The link arrives before start and resume, while the splash has not
        // finished, and the page opens after start-up.
        ActivityController<MainActivity> launching = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = launching.get();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?page_id=1")));
        assertFalse(activity.splashScreenFinished);
        launching.start().resume().visible();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof PageFragment && shows(activity, "About us"));

        activity.onBackPressed();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment);
        Fragment home = LaunchApp.shown(activity);
        // A non-numeric product id and an empty category id open nothing. After a second, the same
        // home fragment instance is still shown.
        activity.onNewIntent(new Intent().putExtra("product_id", "shirt").putExtra("category_id", "")); // not ids
        LaunchApp.idleFor(1_000L);
        assertSame(home, LaunchApp.shown(activity));
    }

    @Test
    public void startupRefusedByTheServerShowsTheErrorWhoseCloseLeavesTheApp() throws Exception {
        // An empty shopIds list makes the server refuse this shop's start-up call.
        server = LaunchApp.startShopServer(data -> data.add("shopIds", new JsonArray())); // the shop is gone
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(activity, () -> splash(activity) != null && splash(activity).alertDialog != null
                && splash(activity).alertDialog.isShowing());
        assertNull(splash(activity).shopIdFragment); // not the preview app: no shop id picker
        splash(activity).alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // close
        LaunchApp.idleFor(100L);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewAppAsksForTheShopIdUntilTheServerKnowsIt() throws Exception {
        // Adds a second id to the server's known shops so the picker can accept it.
        server = LaunchApp.startShopServer(data -> data.getAsJsonArray("shopIds").add("c0ffee00-1111-1111-1111-11111111abcd"));
        System.setProperty(UiUtils.SHOP_ID_PICKER_PROPERTY, "true"); // the preview app
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(activity, () -> splash(activity) != null && splash(activity).shopIdFragment != null
                && splash(activity).shopIdFragment.getView() != null);
        splash(activity).shopIdFragment.shopIdField.setText("22222222-2222-2222-2222-222222222222"); // no such shop
        splash(activity).shopIdFragment.activateButton.performClick();
        // Waits for the error that the unknown id causes on the field.
        waitFor(activity, () -> splash(activity).shopIdFragment.getView() != null
                && splash(activity).shopIdFragment.shopIdField.getError() != null);
        assertEquals(activity.getString(R.string.shop_id_invalid), splash(activity).shopIdFragment.shopIdField.getError().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) splash(activity).shopIdFragment.getView().getBackground()).getColor());

        // The surrounding spaces must be trimmed off both the stored id and the one ApiConfig
        // uses.
        enterShopId(activity, " c0ffee00-1111-1111-1111-11111111abcd ");
        assertEquals("c0ffee00-1111-1111-1111-11111111abcd", Preferences.getString("demo_shop_id", null));
        assertEquals("c0ffee00-1111-1111-1111-11111111abcd", ApiConfig.getShopId());
    }

    /** Types the id key by key into the preview app's shop id picker and activates it; the home page follows. */
    private static void enterShopId(MainActivity activity, String shopId) throws Exception {
        waitFor(activity, () -> splash(activity) != null && splash(activity).shopIdFragment != null
                && splash(activity).shopIdFragment.getView() != null);
        // Cleared first, so the typed id does not append to an earlier entry.
        splash(activity).shopIdFragment.shopIdField.setText("");
        // Each character becomes virtual-keyboard key events, dispatched to the field, so it sees
        // real typing and not a setText.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(shopId.toCharArray())) {
            splash(activity).shopIdFragment.shopIdField.dispatchKeyEvent(key);
        }
        splash(activity).shopIdFragment.activateButton.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment);
    }

    @Test
    public void previewAppReloadsTheShopFromItsHomePage() throws Exception {
        server = LaunchApp.startShopServer();
        System.setProperty(UiUtils.SHOP_ID_PICKER_PROPERTY, "true");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        enterShopId(activity, SHOP_ID);
        // Kept to prove later that the reload replaced the config object.
        StartupConfig loaded = AppConfig.getStartupConfig();

        Fragment home = LaunchApp.shown(activity);
        View reload = home.getView().findViewById(R.id.reload_button);
        assertTrue(reload.isShown());
        reload.performClick();
        // through the splash, without the shop id picker, to a new home page on freshly loaded settings
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment && LaunchApp.shown(activity) != home);
        assertNotSame(loaded, AppConfig.getStartupConfig());
        // The reload keeps the shop id chosen in the picker.
        assertEquals(SHOP_ID, ApiConfig.getShopId());
    }

    /** Starts a fresh install against the stand-in server; returns once the splash shows the country chooser. */
    private MainActivity launchToCountryChooser() throws Exception {
        server = LaunchApp.startShopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The country chooser lives in the splash's loadingFragment, and it is ready once that
        // fragment has a view.
        waitFor(activity, () -> splash(activity) != null && splash(activity).loadingFragment != null
                && splash(activity).loadingFragment.getView() != null);
        return activity;
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out as on a device
    public void tabletChoosesACountryShopBeforeHome() throws Exception {
        MainActivity activity = launchToCountryChooser();
        assertFalse(LaunchApp.shown(activity) instanceof HomeFragment); // start-up waits for the country
        LaunchApp.idleFor(500L);
        View chooser = splash(activity).loadingFragment.getView(); // the title and each country read whole, on one line
        for (int id : new int[]{R.id.title, R.id.country_nl, R.id.country_de, R.id.country_gb, R.id.country_fr}) {
            // Each of the title and the four country labels must lay out on exactly one line.
            assertEquals(1, ((TextView) chooser.findViewById(id)).getLineCount());
        }
        // The page links need the shop's website from the general settings, so the test waits for
        // those.
        waitFor(activity, () -> AppConfig.getStartupConfig().getGeneral() != null); // the shop's website is known
        splash(activity).loadingFragment.getView().findViewById(R.id.page_link_first).performClick(); // a shop page
        // The first page link opens a VIEW intent for that page on the shop's website.
        assertEquals("https://shop.example/5a9f38b1-8b73-51ae-2239-c39be9fb1a9f", shadowOf(activity).getNextStartedActivity().getDataString());
        splash(activity).loadingFragment.getView().findViewById(R.id.country_de).performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment);
        // Choosing Germany stores and uses the shop id with a "de-" prefix.
        assertEquals("de-" + SHOP_ID, Preferences.getString("selected_country_shop_id", null));
        assertEquals("de-" + SHOP_ID, ApiConfig.getShopId());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapePhoneChooserScrollsToEveryCountryAndPageLink() throws Exception {
        MainActivity activity = launchToCountryChooser();
        waitFor(activity, () -> AppConfig.getStartupConfig().getGeneral() != null);
        View chooser = splash(activity).loadingFragment.getView();
        // Screen height in pixels, the bound each view must end within once scrolled to.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        for (int id : new int[]{R.id.country_nl, R.id.country_fr, R.id.page_link_third, R.id.page_link_fourth}) {
            View view = chooser.findViewById(id);
            // Asks the scrolling parents to bring the whole view onto the screen at once.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            LaunchApp.idleFor(100L);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // The view must have height and lie fully between the top of the screen and its
            // bottom.
            assertTrue(view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= screenHeight);
        }
        chooser.findViewById(R.id.page_link_fourth).performClick(); // the last page link still opens its page
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://shop.example/"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-xhdpi")
    public void countryChooserLeavesTheAppOnlyOnTwoQuickBacks() throws Exception {
        MainActivity activity = launchToCountryChooser();
        android.app.Dialog chooser = splash(activity).loadingFragment.getDialog();
        // A first back does not leave the app; it shows a toast telling the user to press back
        // again.
        chooser.onBackPressed();
        assertEquals(activity.getString(R.string.click_back_to_exit), ShadowToast.getTextOfLatestToast());
        LaunchApp.idleFor(2_200L); // the hint has passed: the next back is a first one again
        chooser.onBackPressed();
        assertFalse(activity.isFinishing());
        // A second back right after the first, while the hint stands, finishes the activity.
        chooser.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Taps the view that shows the text, or the nearest clickable view around it. */
    private static void tap(MainActivity activity, String text) throws Exception {
        // Lets pending layout finish before searching.
        LaunchApp.idleFor(200L);
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text contains the string, ignoring case. removeIf keeps only shown
        // views with exactly that text, and get(0) throws if none is left.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.equals(((TextView) v).getText().toString()));
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static boolean showsPart(MainActivity activity, String part) {
        // Substring match, so a price is found inside a longer label.
        return LaunchApp.texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part));
    }

    @Test
    public void vatToggleSwitchesPricesBetweenInclAndExclVat() throws Exception {
        server = LaunchApp.startShopServer(data -> {
            JsonObject settings = data.getAsJsonObject("startup").getAsJsonObject("settings");
            // A home top bar that carries the VAT toggle.
            settings.getAsJsonObject("navigation").addProperty("topBarHome", "TOPBAR_37");
            // The toggle starts in the prices-with-VAT position, so it begins checked.
            settings.getAsJsonObject("general").addProperty("vat", "TOGGLE_INCL");
        });
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        CompoundButton vat = LaunchApp.shown(activity).getView().findViewById(R.id.vat_toggle);
        assertTrue(vat.isShown() && vat.isChecked());
        tap(activity, "Shoes");
        waitFor(activity, () -> shows(activity, "Canvas sneakers"));
        // With VAT the sneakers cost 79.95; the price without VAT, 66.07, must not appear.
        assertTrue(showsPart(activity, "79.95") && !showsPart(activity, "66.07"));

        activity.onBackPressed();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof HomeFragment);
        // Read again from the currently shown home page after navigating back.
        vat = LaunchApp.shown(activity).getView().findViewById(R.id.vat_toggle);
        vat.performClick(); // prices without VAT: 79.95 / 1.21
        tap(activity, "Shoes");
        waitFor(activity, () -> shows(activity, "Canvas sneakers"));
        // 79.95 / 1.21 = 66.074, which shows as 66.07; the with-VAT price must be gone.
        assertTrue(showsPart(activity, "66.07") && !showsPart(activity, "79.95"));
    }

    @Test
    public void registeredUsersModeShowsPricesExclVatOnceSignedIn() throws Exception {
        server = LaunchApp.startShopServer(data -> data.getAsJsonObject("startup").getAsJsonObject("settings")
                .getAsJsonObject("general").addProperty("vat", "REGISTERED_USERS_EXCL_VAT"));
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        // In this mode the guest has no toggle to switch prices.
        assertFalse(LaunchApp.shown(activity).getView().findViewById(R.id.vat_toggle).isShown());
        tap(activity, "Shoes");
        waitFor(activity, () -> shows(activity, "Canvas sneakers"));
        assertTrue(showsPart(activity, "79.95") && !showsPart(activity, "66.07")); // a guest: incl. VAT

        // Selecting the profile tab shows the login form for a guest.
        activity.bottomNavigationBar.setSelectedItemId(MainTab.PROFILE.id()); // sign in
        waitFor(activity, () -> find(activity, R.id.login) != null);
        ((EditText) find(activity, R.id.email)).setText("demo@shop.example");
        ((EditText) find(activity, R.id.password)).setText("demo1234");
        find(activity, R.id.login).performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment);
        activity.bottomNavigationBar.setSelectedItemId(MainTab.HOME.id());
        // Waits until the home tab's fragment is shown again before opening Shoes.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof DialogHost);
        tap(activity, "Shoes");
        waitFor(activity, () -> shows(activity, "Canvas sneakers"));
        // Once signed in, prices drop to the without-VAT amount.
        assertTrue(showsPart(activity, "66.07") && !showsPart(activity, "79.95"));
    }

    /** The shown view with this id, in the shown page or else anywhere on screen. */
    private static View find(MainActivity activity, int id) {
        Fragment page = LaunchApp.shown(activity);
        // Searches the shown page's view and falls back to the whole window when no page or view
        // exists.
        View root = page == null || page.getView() == null ? activity.getWindow().getDecorView() : page.getView();
        View view = root.findViewById(id);
        // Null when the view is missing or hidden, so waitFor conditions can poll it.
        return view != null && view.isShown() ? view : null;
    }

    @Test
    public void rateAppDialogFollowsAPaidOrderAndOpensTheStore() throws Exception {
        server = LaunchApp.startShopServer(data -> data.getAsJsonObject("startup").getAsJsonObject("settings")
                .getAsJsonObject("general").addProperty("rateBannerVisits", 1)); // ask after the first paid order
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        // The scarf is loaded through the API and put in the cart directly, so the test starts at
        // the cart without browsing.
        Product scarf = ApiClient.create(0, false).getProduct(107L).execute().body();
        new CartManager(activity).addToCart(scarf, "107-one", new ArrayList<>(Arrays.asList("71")), new ArrayList<>(Arrays.asList("One size")), 0.21, 1);
        activity.openShoppingCart();
        // Waits until the cart lists the scarf and shows its checkout button.
        waitFor(activity, () -> find(activity, R.id.checkout) != null && shows(activity, "Wool scarf"));
        find(activity, R.id.checkout).performClick();
        waitFor(activity, () -> find(activity, R.id.login) != null);
        ((EditText) find(activity, R.id.email)).setText("demo@shop.example");
        ((EditText) find(activity, R.id.password)).setText("demo1234");
        find(activity, R.id.login).performClick();
        // Waits until the signed-in account's address appears on the payment step.
        waitFor(activity, () -> find(activity, R.id.proceed_to_payment) != null && shows(activity, "Keizersgracht 12 A"));
        find(activity, R.id.proceed_to_payment).performClick();
        waitFor(activity, () -> shows(activity, "Credit card"));
        tap(activity, "Credit card");
        find(activity, R.id.pay).performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment
                && shadowOf(((PaymentDetailsFragment) LaunchApp.shown(activity)).paymentWebView).getLastLoadedUrl() != null);
        // The dialog must not appear before the payment is actually made.
        assertFalse(activity.rateAppDialog != null && activity.rateAppDialog.isShowing());
        // Pays on the payment page's URL over HTTP, outside the app's web view.
        pay(shadowOf(((PaymentDetailsFragment) LaunchApp.shown(activity)).paymentWebView).getLastLoadedUrl());

        waitFor(activity, () -> activity.rateAppDialog != null && activity.rateAppDialog.isShowing());
        activity.rateAppDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // rate us
        LaunchApp.idleFor(100L);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Rating opens the store's market link for this app's package.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(Preferences.getBoolean("rate_banner_shown")); // not asked again
    }

    /** The Pay button of the (stand-in) payment provider's page at url. */
    private static void pay(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Sends action=pay as a form body. Closing the output stream ends the body before
        // getResponseCode sends the request and reads the answer.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("action=pay".getBytes(StandardCharsets.UTF_8));
        }
        // The payment page must accept the payment with status 200.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
