/*
 * Drives the product page, cart, reviews and wishlist through the UI against a local shop server
 * that start() launches from an edited copy of the shop data. Each test begins on the home page.
 * Tests change start-up settings with setting() where a layout or option matters, and reach
 * screens with tap(), waitFor() and find(). These helpers search every attached window's view tree
 * and idle the main looper in 20 ms steps for up to ten seconds. Results are checked on screen, in
 * CartManager's cart and wishlist, on tab badges, in started intents or on the server over HTTP.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.analytics.CartManager;
import app.analytics.Preferences;
import app.codec.ApiClient;
import app.product.ProductImagesFragment;
import app.product.ProductPageFragment;
import app.ui.AddReviewFragment;
import config.AppConfig;
import links.ProductFragmentBuilder;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import resources.ResourceUtils;
import shopserver.ShopServer;

/** The product page (layout 1, the shop's setting), its reviews, and the wishlist, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductWishlistTest {

    /**
     * Started in start() and stopped in stop(); its baseUrl() is what shared wishlist links must
     * begin with.
     */
    private ShopServer server;
    /**
     * Shows the home page when each test begins; window searches and started-intent checks run
     * through it.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The shop's data, with the chino trousers sold out in every size, a long description of the Oxford shirt and
        // socks without options.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/shop.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsLong() == 102L) {
                // Twelve copies of the sentence make the description long enough that layout 15
                // cuts it off. The final sentence stays hidden until "Read more", which the
                // layout-15 test checks.
                product.getAsJsonObject().addProperty("description", "<p>" + "Woven from soft Oxford cotton. ".repeat(12) + "Blue is dyed in the yarn.</p>");
            }
            if (product.getAsJsonObject().get("id").getAsLong() == 108L) product.getAsJsonObject().add("options", new JsonArray());
            // Only product 103 gets past here, so only its variants drop to zero stock.
            if (product.getAsJsonObject().get("id").getAsLong() != 103L) continue;
            for (JsonElement variant : product.getAsJsonObject().getAsJsonArray("variants")) {
                variant.getAsJsonObject().addProperty("inStock", 0);
            }
        }
        // The edited data goes to a temp file. Its path is handed over through the shopserver.data
        // property, which is set before the server starts; stop() clears the property.
        Path copy = Files.createTempFile("shop", ".json");
        Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("shopserver.data", copy.toString());
        server = LaunchApp.startShopServer();
        // Waits up to 30 seconds for the splash and start-up call to reach the home page.
        activity = LaunchApp.launchToHome(30_000L);
    }

    @After
    public void stop() {
        // The app keeps its preferences in a static field, which outlives a test: sign out.
        Preferences.getSharedPreferences().edit().clear().commit();
        server.stop();
        // Cleared so that a test without this @Before does not pick up this copy of the data.
        System.clearProperty("shopserver.data");
    }

    @Test
    public void chosenVariantGoesToTheCart() throws Exception {
        openLinenShirt();
        CartManager cart = new CartManager(activity);

        // With no size chosen, the add is refused with a toast naming the missing option, and the
        // cart stays at zero.
        tap("Add to cart");
        assertEquals("Please select: Size", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart.getCartCount());

        tap("Size");
        tap("M");
        tap("Add to cart");
        waitFor("Added to the cart");
        // The line is looked up by product id, variant id and the list of chosen values ("12" for
        // size M). A null result fails at getQuantity.
        CartItem line = cart.findCartItem(101L, "101-m", list("12"));
        assertEquals(1, line.getQuantity());
        // Only the cart badge rises. badge() also returns 0 when the wishlist tab has no badge or
        // it is hidden.
        assertEquals(1, badge(MainTab.CART));
        assertEquals(0, badge(MainTab.WISHLIST));
        // "Open" comes from the confirmation shown after adding, and it leads to the shopping
        // cart.
        tap("Open");
        waitFor("Shopping cart");
    }

    /** In the cart, the line's size row moves the line to another size; its quantity stays. */
    @Test
    public void cartLineTakesAnotherSizeWithItsQuantity() throws Exception {
        openLinenShirt();
        tap("Size");
        tap("M");
        tap("Add to cart");
        tap("Open");
        // Raises the line to quantity 2 before the size change, so the carried-over quantity can
        // be told apart from a fresh line of 1.
        find(R.id.plus_icon).performClick();
        tap("M"); // the line's size row
        tap("S");
        CartManager cart = new CartManager(activity);
        // The M line must be gone, not copied. The same quantity of 2 now sits on variant "101-s"
        // with value "11".
        assertEquals(null, cart.findCartItem(101L, "101-m", list("12")));
        assertEquals(2, cart.findCartItem(101L, "101-s", list("11")).getQuantity());
        assertEquals("S", ((TextView) find(R.id.value)).getText().toString());
    }

    @Test
    public void quantityIsBoundByTheStockAndGoesToTheCart() throws Exception {
        setting("productPage", "pageLayout", "PRODUCT_PAGE_9"); // the layout with a quantity
        tap("New season");
        tap("Linen shirt");
        waitFor("S"); // the default size, 4 in stock
        // Four taps on plus must leave the value at 4, the stock of size S.
        for (int i = 0; i < 4; i++) find(R.id.plus_icon).performClick();
        assertEquals("4", ((TextView) find(R.id.quantity_value)).getText().toString());
        find(R.id.minus_icon).performClick();
        tap("Add to cart");
        waitFor("Added to the cart");
        // The cart line takes the page's quantity, 4 − 1 = 3, not a default of 1.
        assertEquals(3, new CartManager(activity).findCartItem(101L, "101-s", list("11")).getQuantity());
    }

    @Test
    public void productWithoutOptionsStepsItsQuantityDownToOne() throws Exception {
        setting("productPage", "pageLayout", "PRODUCT_PAGE_20"); // a layout with a quantity
        ProductFragmentBuilder builder = new ProductFragmentBuilder();
        builder.setProductId(108L);
        // Product 108 is opened directly through the builder; its options were emptied in start().
        activity.addFragment(builder.build(), null);
        waitFor("Cotton socks");
        TextView quantity = (TextView) find(R.id.quantity_value);
        // Minus at the lowest value leaves 1, so the quantity never goes below one.
        find(R.id.minus_icon).performClick();
        assertEquals("1", quantity.getText().toString());
        find(R.id.plus_icon).performClick();
        find(R.id.plus_icon).performClick();
        find(R.id.minus_icon).performClick();
        // From 1, two plus taps and one minus give 1 + 1 + 1 − 1 = 2.
        assertEquals("2", quantity.getText().toString());
    }

    @Test
    public void wishlistRowIsDeletedAndComesBackWithUndo() throws Exception {
        ProductPageFragment page = openLinenShirt();
        // The like toggle is reached through the fragment's field; liking puts the product on the
        // wishlist.
        page.likeIconContainer.performClick();
        tap("Wishlist");
        waitFor("Linen shirt");
        find(R.id.delete_icon).performClick();
        // The 300 ms idle lets the removal reach CartManager before the count is read.
        LaunchApp.idleFor(300L);
        assertEquals(0, new CartManager(activity).getWishlistCount());
        assertTrue(!shows("Linen shirt"));
        // Undo must restore both the row on screen and the stored wishlist count of 1.
        tap("Undo");
        waitFor("Linen shirt");
        assertEquals(1, new CartManager(activity).getWishlistCount());
    }

    @Test
    public void unknownProductShowsAnErrorWithRetry() throws Exception {
        ProductFragmentBuilder builder = new ProductFragmentBuilder();
        builder.setProductId(999L);
        activity.addFragment(builder.build(), null);
        waitFor("Retry");
        // Product 999 is not in the data, so the page offers Retry and never shows the add-to-cart
        // button.
        assertTrue(!shows("Add to cart"));
    }

    @Test
    public void likedProductIsListedAndSharedFromTheWishlist() throws Exception {
        ProductPageFragment page = openLinenShirt();
        page.likeIconContainer.performClick();
        LaunchApp.idleFor(300L);
        // After liking, the wishlist tab's badge shows 1.
        assertEquals(1, badge(MainTab.WISHLIST));

        tap("Wishlist");
        waitFor("Wishlist (1)");
        View name = waitFor("Linen shirt"); // under the image, as wide as it, in a two-column grid
        // In the two-column grid, the name's container must be at least as wide as the image above
        // it.
        assertTrue(((View) name.getParent()).getWidth() >= find(R.id.image).getWidth());
        tap("Share");
        Intent chooser = waitForStartedActivity();
        // Share starts a chooser; the real send intent is its EXTRA_INTENT, and the link is that
        // intent's EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String url = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.startsWith(server.baseUrl() + "wishlist/"));
        // Fetching the link must return a page naming the product, so the server really serves the
        // shared wishlist.
        assertTrue(httpGet(url).contains("Linen shirt"));
    }

    @Test
    public void reviewsAreReadAndWritten() throws Exception {
        setting("reviewsModule", "style", "REVIEWS_1");
        openLinenShirt();
        // The count in brackets matches the two reviews in the served data.
        tap("Reviews (2)");
        waitFor("Cool and well made.");
        waitFor("Runs a little large.");

        tap("Write a review");
        // Writing a review needs a signed-in user, so the login form comes first.
        type(R.id.email, "demo@shop.example");
        type(R.id.password, "demo1234");
        find(R.id.login).performClick();
        waitFor("Send review");
        // The form is kept so that its rating bar, which has no text to tap, can be set directly.
        AddReviewFragment form = (AddReviewFragment) LaunchApp.shown(activity);
        type(R.id.name, "Iris");
        tap("Send review"); // without a review text nothing is sent
        assertEquals(ResourceUtils.getString(R.string.error_field_required), ((EditText) find(R.id.review)).getError().toString());
        // The refused send left the server at two reviews.
        assertEquals(2, reviewsOnServer(101L).size());
        form.ratingBar.setRating(4f);
        type(R.id.review, "Soft and breathes well.");
        tap("Send review");
        waitFor("Customer reviews");
        waitFor("Soft and breathes well.");
        // With a rating and a text, the send goes through, and the server now holds three.
        assertEquals(3, reviewsOnServer(101L).size());
    }

    @Test
    public void soldOutProductAsksForABackInStockNotice() throws Exception {
        setting("general", "backInStockNotifications", true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        tap("New season");
        tap("Chino trousers");
        // The chino trousers have every variant at zero stock (see start()), so the page offers
        // "Notify me". Tapping it confirms with a toast and puts nothing in the cart.
        tap("Notify me");
        assertEquals("Receive a message when in stock", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new CartManager(activity).getCartCount());
    }

    @Test
    public void pageSharesOpensSpecificationsAndRecommendations() throws Exception {
        setting("productPage", "showShareLinkAsUrl", true);
        ProductPageFragment page = openLinenShirt();
        // With showShareLinkAsUrl on, the shared text carries the product's URL slug.
        page.shareIcon.performClick();
        Intent send = waitForStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("linen-shirt"));

        tap("Specifications");
        waitFor("Regular");
        // Back returns from the specifications to the product page, where the recommended Oxford
        // shirt is tapped.
        activity.onBackPressed();
        tap("Oxford shirt");
        waitFor("Colour");
        // The Oxford shirt's page shows a review count of 0.
        assertTrue(shows("Reviews (0)"));
    }

    @Test
    public void expressCheckoutOrdersTheChosenVariant() throws Exception {
        setting("productPage", "showExpressCheckout", true);
        ProductPageFragment page = openLinenShirt();
        tap("Size");
        tap("S");
        page.expressCheckoutButton.performClick();
        // A guest's order is placed at once and its checkout page opens, with the chosen size.
        Intent browser = waitForStartedActivity();
        // The checkout opens as a VIEW intent. Its URL is fetched from the server to read the
        // amount charged.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String checkout = httpGet(browser.getDataString());
        assertTrue(checkout, checkout.contains("Amount to pay: 44.90")); // 39.95 and standard delivery 4.95
    }

    @Test
    public void recentlyPurchasedListsTheCustomersOrderedProducts() throws Exception {
        setting("wishlistPage", "pageLayout", "WISHLISTPAGE_8"); // the page with the two tabs
        openLinenShirt();
        // Signs in through the profile tab so the account's past orders can fill "Recently
        // purchased".
        tap("My profile");
        type(R.id.email, "demo@shop.example");
        type(R.id.password, "demo1234");
        find(R.id.login).performClick();
        // Gives the login request a second to finish before the wishlist page is opened.
        LaunchApp.idleFor(1000L);
        tap("Wishlist");
        tap("Recently purchased");
        tap("Wool scarf");
        waitFor("Add to cart");
        // A product tapped under "Recently purchased" opens the normal product page.
        assertTrue(LaunchApp.shown(activity) instanceof ProductPageFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the images are decoded as on a device, as LaunchApp shows them
    public void imageShowsOnThePageAndFullScreenInTheGallery() throws Exception {
        openLinenShirt();
        SubsamplingScaleImageView image = (SubsamplingScaleImageView) find(R.id.product_image);
        // The zoomable image decodes in the background, so the test waits for it before tapping.
        waitForImage(image);
        image.performClick();
        LaunchApp.idleFor(300L);
        assertTrue(LaunchApp.shown(activity) instanceof ProductImagesFragment);
        // The gallery's own zoomable image, found in the shown fragment's view, must load as well.
        waitForImage(LaunchApp.shown(activity).getView().findViewById(R.id.product_image));
    }

    @Test
    public void layout15ReadMoreOpensTheDescriptionAndShareSharesTheLink() throws Exception {
        setting("productPage", "pageLayout", "PRODUCT_PAGE_15");
        setting("productPage", "showShareLinkAsUrl", true);
        tap("New season");
        tap("Oxford shirt");
        ShadowWebView description = shadowOf((WebView) find(R.id.description_web_view));
        // The web view starts with the shortened description, which lacks the last sentence of the
        // text set in start().
        assertFalse(description.getLastLoadDataWithBaseURL().data.contains("Blue is dyed in the yarn."));
        tap("Read more");
        // "Read more" reloads the web view with the whole text, and the button turns into "Read
        // less".
        assertTrue(description.getLastLoadDataWithBaseURL().data.contains("Blue is dyed in the yarn."));
        assertTrue(shows("Read less"));
        find(R.id.share_icon).performClick();
        Intent send = waitForStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("oxford-shirt"));
        // Sharing leaves the cart empty.
        assertEquals(0, new CartManager(activity).getCartCount());
    }

    @Test
    public void floatingButtonsLeaveAddToCartAndTitleFree() throws Exception {
        setting("productPage", "pageLayout", "PRODUCT_PAGE_3");
        tap("New season");
        tap("Linen shirt");
        Rect button = new Rect();
        Rect buttons = new Rect();
        waitFor("Add to cart").getGlobalVisibleRect(button);
        ((View) find(R.id.like_fab).getParent()).getGlobalVisibleRect(buttons);
        // In layout 3 the add-to-cart button's visible area must not intersect the floating
        // buttons.
        assertFalse(button + " under " + buttons, Rect.intersects(button, buttons));

        activity.onBackPressed();
        // Back and a 500 ms idle return to the list, so Linen shirt reopens under the layout-4
        // setting.
        LaunchApp.idleFor(500L);
        setting("productPage", "pageLayout", "PRODUCT_PAGE_4");
        tap("Linen shirt");
        Rect title = new Rect();
        ((View) find(R.id.product_title).getParent()).getGlobalVisibleRect(title); // the title's whole line
        assertTrue(((View) find(R.id.like_fab).getParent()).getGlobalVisibleRect(buttons)); // still there to tap
        assertFalse(title + " under " + buttons, Rect.intersects(title, buttons));
    }

    // ---- helpers ----

    /** Draws frames until the zoomable image has loaded its picture. */
    private void waitForImage(SubsamplingScaleImageView image) throws Exception {
        // Each round draws 20 ms of frames. The test fails after ten seconds without a loaded
        // image.
        long end = System.currentTimeMillis() + 10_000L;
        while (!image.isImageLoaded()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no image drawn");
            LaunchApp.framesFor(activity, 20L);
        }
    }

    /** Changes one start-up setting as the shop would send it. */
    private static void setting(String section, String key, Object value) {
        Gson gson = new Gson();
        JsonObject settings = gson.toJsonTree(AppConfig.getStartupConfig()).getAsJsonObject();
        // The value goes through gson.toJsonTree, so strings, booleans and numbers all fit, and
        // add replaces any existing key. The section must already exist: getAsJsonObject returns
        // null for a missing member, and add then throws NullPointerException.
        settings.getAsJsonObject(section).add(key, gson.toJsonTree(value));
        // The whole config is parsed back and stored under the key that AppConfig's start-up
        // settings are read from.
        storage.Storage.put("STARTUP_SETTINGS", gson.fromJson(settings, StartupConfig.class));
    }

    private void type(int id, String text) throws Exception {
        ((EditText) find(id)).setText(text);
    }

    /** The shown view with the id, once it shows. */
    private View find(int id) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (true) {
            // Windows are searched top first, and the first shown view with the id wins.
            for (View root : windows()) {
                View view = root.findViewById(id);
                if (view != null && view.isShown()) return view;
            }
            // Fails after ten seconds with the numeric resource id.
            if (System.currentTimeMillis() > end) throw new AssertionError("no view " + id);
            LaunchApp.idleFor(20L);
        }
    }

    private Intent waitForStartedActivity() throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        Intent intent;
        // getNextStartedActivity takes each intent off Robolectric's queue. Every call therefore
        // returns a later start, or null once the queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("nothing started");
            LaunchApp.idleFor(20L);
        }
        return intent;
    }

    private static String httpGet(String url) throws Exception {
        // A plain GET. The whole body is read as UTF-8, and try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static JsonArray reviewsOnServer(long productId) throws Exception {
        // Reads the reviews through the app's own API client, not the UI. Gson turns the body into
        // a JSON array so that size() counts the reviews.
        return new Gson().toJsonTree(ApiClient.create(0, false).getProductReviews(productId).execute().body()).getAsJsonArray();
    }

    private ProductPageFragment openLinenShirt() throws Exception {
        tap("New season");
        tap("Linen shirt");
        // The review count shows only once the product has loaded, so the fragment is read after
        // that point.
        waitFor("Reviews (2)");
        return (ProductPageFragment) LaunchApp.shown(activity);
    }

    private static ArrayList<String> list(String... values) {
        // Builds the ArrayList of chosen values that findCartItem is called with.
        ArrayList<String> list = new ArrayList<>();
        for (String v : values) list.add(v);
        return list;
    }

    private int badge(MainTab tab) {
        BadgeDrawable badge = activity.bottomTabs.navigationView.getBadge(tab.id());
        // Returns 0 for a tab with no badge or a hidden one; otherwise returns the badge's number.
        return badge == null || !badge.isVisible() ? 0 : badge.getNumber();
    }

    /** Taps the view showing the text (or its clickable parent), in any window, once it shows. */
    private void tap(String text) throws Exception {
        View view = waitFor(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // After each tap, 300 ms of idling lets the resulting page or dialog appear.
        LaunchApp.idleFor(300L);
    }

    private View waitFor(String text) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (true) {
            for (View root : windows()) {
                View found = find(root, text);
                if (found != null) return found;
            }
            if (System.currentTimeMillis() > end) {
                List<String> shown = new ArrayList<>();
                // On timeout, the failure lists every text shown in every window, to show what was
                // on screen instead.
                for (View root : windows()) shown.addAll(LaunchApp.texts(root));
                throw new AssertionError("'" + text + "' not shown: " + shown);
            }
            LaunchApp.idleFor(20L);
        }
    }

    /**
     * A single check with no waiting, used to assert that something is absent.
     */
    private boolean shows(String text) {
        for (View root : windows()) {
            if (find(root, text) != null) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Object global = WindowManagerGlobal.getInstance();
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // Copies the private mViews list of window roots, so windows opened or closed during a
            // search do not change it.
            List<View> roots = new ArrayList<>((List<View>) views.get(global));
            java.util.Collections.reverse(roots); // the top window first
            return roots;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    private static View find(View view, String text) {
        // Depth-first search that skips hidden subtrees. Only an exact text match counts, and the
        // first match in child order is returned.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
