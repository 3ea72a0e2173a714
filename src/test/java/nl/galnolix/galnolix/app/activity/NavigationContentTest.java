/*
 * Robolectric tests that start the app against a local ShopServer, with that server's shop.json
 * edited per test, and then use the app as a user would. Each test calls launch first, which fills
 * the server and activity fields. It then finds views by their visible text, taps the nearest
 * clickable holder, and runs the main looper until a wanted fragment or text appears. Last it
 * asserts the shown fragment type, the texts on screen, badge counts or back-button results. The
 * waiting helpers poll for up to 10 seconds of wall time, advancing the looper 20 ms per pass.
 * slideDrawer draws frames as well, because the drawer only moves when the host draws.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.model.Recommendation;
import app.product.ProductPageFragment;
import app.ui.ActionHost;
import app.ui.DialogHost;
import app.ui.FilterFragment;
import app.ui.PageFragment;
import app.ui.SearchFragment2;
import app.ui.ShoppingCartFragment;
import app.ui.TabbedSignInFragment;
import app.ui.UrlFragment;
import app.ui.WishlistTabsFragment;
import app.ui.ProductsOverviewFragment;
import fragments.HomeFragment;
import links.ProductFragmentBuilder;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import shopserver.ShopServer;

/** Navigation (drawer, bottom tabs and their badges, back to exit) and the home page's content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavigationContentTest {

    /**
     * Null until launch runs; homeSearchBlocksOpenTheSearch stops its servers itself and sets this
     * back to null.
     */
    private ShopServer server;
    /**
     * Every helper below reads this, so it is only usable after launch; a later launchToHome call
     * in a test does not replace it.
     */
    private MainActivity activity;

    /**
     * The null check lets a test that never launched, or one that already stopped its server, end
     * without a second stop.
     */
    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** The stand-in server, its data changed by edit, and the app launched to its home page. */
    private void launch(Consumer<JsonObject> edit) throws Exception {
        // The edit runs on the parsed shop.json before the server starts, so the app's first
        // startup request already sees the changed data.
        server = LaunchApp.startShopServer(edit);
        activity = LaunchApp.launchToHome(30_000L);
    }

    /**
     * Gson hands back the nested object itself, not a copy, so members added to the result change
     * the data the server will serve.
     */
    private static JsonObject startupSettings(JsonObject data) {
        return data.getAsJsonObject("startup").getAsJsonObject("settings");
    }

    @Test
    public void drawerItemsOpenCategoriesAndPages() throws Exception {
        // An empty edit serves shop.json as it is.
        launch(data -> { });
        openDrawer();
        // The category's products load from the server, so the test waits for one of them before
        // checking the list; "Linen shirt" being absent shows the overview is limited to the
        // category.
        tap("Shoes");
        waitForText("Leather boots");
        assertTrue(LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
        assertTrue(texts().contains("Canvas sneakers"));
        assertFalse(texts().contains("Linen shirt"));
        // Opening a category closes the drawer with a slide, and isDrawerOpen only turns false
        // once the frames that run that slide are drawn.
        slideDrawer();
        assertFalse(activity.navigationDrawer.isDrawerOpen());

        openDrawer();
        tap("About us");
        // pageContent gives "" until a PageFragment shows and has loaded its HTML, so the
        // condition can be polled safely.
        waitFor(() -> pageContent().contains("We sell clothes that last"));
        assertTrue(texts().contains("About us"));
    }

    /** Menu style 4 puts home and the account at the top of the served menu, with divider lines between the rows. */
    @Test
    public void drawerInMenuStyle4StartsWithHomeAndSettings() throws Exception {
        launch(data -> startupSettings(data).getAsJsonObject("navigation").addProperty("menu", "MENU_4"));
        openDrawer();
        // The texts come in layout order, which is what lets the test check which row comes
        // directly before another.
        List<String> texts = texts();
        int settings = texts.indexOf(activity.getString(R.string.settings));
        // lastIndexOf is used because "Shoes" may be on screen more than once, as the home page
        // has a Shoes block too; the drawer's Shoes row must come after settings.
        assertTrue(texts.toString(), settings > 0 && texts.lastIndexOf("Shoes") > settings);
        assertEquals(activity.getString(R.string.bottom_bar_home), texts.get(settings - 1));
        // One item decoration on each list carries the divider lines between rows.
        assertEquals(1, activity.navigationDrawer.primaryRecycler.getItemDecorationCount());
        assertEquals(1, activity.navigationDrawer.secondaryRecycler.getItemDecorationCount());

        // In this launch the account row leads to the tabbed sign-in screen.
        tap(activity.getString(R.string.settings));
        waitFor(() -> LaunchApp.shown(activity) instanceof TabbedSignInFragment);
    }

    /** Menu style 2: a category's level slides in over the top level, and its subcategories open. */
    @Test
    public void drillDownMenuOpensASubcategoryInPlaceOfTheTopLevel() throws Exception {
        launch(data -> startupSettings(data).getAsJsonObject("navigation").addProperty("menu", "MENU_2"));
        openDrawer();
        // The screen position of the top level's first title is kept, so the Back row of the
        // sub-level can be checked to sit at the same height.
        int[] firstRow = new int[2];
        activity.navigationDrawer.primaryRecycler.getChildAt(0).findViewById(R.id.title).getLocationOnScreen(firstRow);
        // The row text must match exactly, arrow and two spaces included, because find compares
        // the whole text.
        tap("Clothing  \u203A");
        slideDrawer();
        int[] backRow = new int[2];
        find(activity.getWindow().getDecorView(), "\u2039  Back").getLocationOnScreen(backRow);
        // Equal y values show the category's level took the top level's place rather than being
        // added below it.
        assertEquals(firstRow[1], backRow[1]);

        tap("Shirts");
        waitForText("Oxford shirt");
        assertTrue(LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
        assertFalse(texts().contains("Chino trousers"));
    }

    /** Menu style 3: the drawer's tabs list their menu items, and each opens its page. */
    @Test
    public void tabbedMenuRowsOpenTheirPages() throws Exception {
        launch(data -> startupSettings(data).getAsJsonObject("navigation").addProperty("menu", "MENU_3"));
        openDrawer();
        tap("About us");
        waitFor(() -> pageContent().contains("We sell clothes that last"));

        openDrawer();
        activity.navigationDrawer.tabLayout.getTabAt(1).select(); // Clothing
        // Gives the selected tab time to bind its list before tap searches for a row in it.
        LaunchApp.idleFor(100L);
        tap("Shirts");
        waitForText("Oxford shirt");
        assertTrue(LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
    }

    /** The lists and product overviews the drawer opens leave the Home tab to go home. */
    @Test
    public void homeTabLeavesWhatTheDrawerOpened() throws Exception {
        launch(data -> { });
        NavigationBarView tabs = (NavigationBarView) activity.bottomNavigationBar;
        openDrawer();
        tap("Lookbooks");
        waitForText("Summer");
        // Home is chosen while a drawer-opened list shows; the wait passes once the shown fragment
        // is a DialogHost, not the list.
        tabs.setSelectedItemId(MainTab.HOME.id());
        waitFor(() -> LaunchApp.shown(activity) instanceof DialogHost);

        openDrawer();
        tap("Shoes");
        waitForText("Leather boots");
        tabs.setSelectedItemId(MainTab.HOME.id());
        waitFor(() -> LaunchApp.shown(activity) instanceof DialogHost);
    }

    @Test
    public void tabBadgesCountTheCartAndTheWishlist() throws Exception {
        launch(data -> { });
        NavigationBarView tabs = (NavigationBarView) activity.bottomNavigationBar;
        // getBadge gives null while no badge was ever made, so no cart items means no badge at
        // all.
        assertNull(tabs.getBadge(MainTab.CART.id()));

        ProductFragmentBuilder page = new ProductFragmentBuilder();
        // Product 107 is the one whose page shows "Wool scarf".
        page.setProductId(107L);
        activity.addFragment(page.build(), null);
        waitForText("Wool scarf");
        ProductPageFragment product = (ProductPageFragment) LaunchApp.shown(activity);
        product.getView().findViewById(R.id.add_to_cart).performClick();
        // Half a second lets the add-to-cart call finish and the badge update; two taps on one
        // product give 2, so the badge counts items, not distinct products.
        LaunchApp.idleFor(500L);
        assertEquals(1, tabs.getBadge(MainTab.CART.id()).getNumber());
        product.getView().findViewById(R.id.add_to_cart).performClick();
        LaunchApp.idleFor(500L);
        assertEquals(2, tabs.getBadge(MainTab.CART.id()).getNumber());
        assertNull(tabs.getBadge(MainTab.WISHLIST.id()));

        // Liking the product sets the wishlist badge to 1 and leaves the cart count as it was.
        product.getView().findViewById(R.id.like_icon_container).performClick();
        LaunchApp.idleFor(500L);
        assertEquals(1, tabs.getBadge(MainTab.WISHLIST.id()).getNumber());
        assertEquals(2, tabs.getBadge(MainTab.CART.id()).getNumber());

        // the app started again shows the stored counts
        NavigationBarView again = (NavigationBarView) LaunchApp.launchToHome(30_000L).bottomNavigationBar;
        assertEquals(2, again.getBadge(MainTab.CART.id()).getNumber());
        assertEquals(1, again.getBadge(MainTab.WISHLIST.id()).getNumber());

        tabs.setSelectedItemId(MainTab.WISHLIST.id());
        waitFor(() -> LaunchApp.shown(activity) instanceof WishlistTabsFragment);
        waitForText("Wool scarf");
        // Opening the wishlist and the cart, which load their own lists, must not change either
        // badge.
        assertEquals(1, tabs.getBadge(MainTab.WISHLIST.id()).getNumber());
        assertEquals(2, tabs.getBadge(MainTab.CART.id()).getNumber());
        tabs.setSelectedItemId(MainTab.CART.id());
        waitFor(() -> LaunchApp.shown(activity) instanceof ShoppingCartFragment);
        waitForText("Wool scarf");
    }

    @Test
    public void backTwiceOnTheHomePageCloses() throws Exception {
        launch(data -> { });
        activity.onBackPressed();
        LaunchApp.idleFor(100L);
        // The first back press on the home page only shows the exit hint; the short idle lets the
        // toast be posted before it is read.
        assertEquals(activity.getString(R.string.click_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press right after the first ends the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressesFarApartDoNotClose() throws Exception {
        launch(data -> { });
        activity.onBackPressed();
        // The looper clock is moved 2100 ms at once, with no wall-clock wait, so the second press
        // falls outside the window in which it would count as a second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100L));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeAnythingElse() throws Exception {
        launch(data -> { });
        openDrawer();
        // With the drawer open, back only closes it: no exit toast appears, and two more presses
        // are still needed to finish.
        activity.onBackPressed();
        slideDrawer();
        assertFalse(activity.navigationDrawer.isDrawerOpen());
        assertNull(ShadowToast.getLatestToast());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeBlocksOpenTheirTargets() throws Exception {
        launch(data -> { });
        // No drawer is open here, so this taps the home page's own Shoes block.
        tap("Shoes");
        waitForText("Leather boots");
        assertTrue(LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof HomeFragment);

        tap("Read about shipping and returns");
        waitFor(() -> pageContent().contains("Free shipping from 50 euro. You may return anything within 30 days."));
        assertTrue(texts().contains("Shipping and returns"));
    }

    /** A button row, a carousel and a card list: each shows its blocks, and a tap opens the block's link. */
    @Test
    public void buttonRowCarouselAndCardListOpenTheirTargets() throws Exception {
        // Five blocks in three slots: slot 1 holds one block with two texts, and slots 2 and 3
        // hold two blocks each. Each block links to a category or page id, for example "Shop
        // shoes" to category 2, which lists "Leather boots".
        launch(data -> {
            JsonArray items = new JsonArray();
            items.add(block("ROW_1_13", 1, "CATEGORY", "2", "Walk in comfort", "Shop shoes"));
            items.add(block("ROW_1_7", 2, "CATEGORY", "3", "Scarves", ""));
            items.add(block("ROW_1_7", 2, "PAGE", "1", "Our story", ""));
            items.add(block("S_ROW_1", 3, "PAGE", "2", "Returns", ""));
            items.add(block("S_ROW_1", 3, "CATEGORY", "12", "Trousers", ""));
            startupSettings(data).getAsJsonObject("homePage").add("contentItems", items);
        });
        assertTrue(texts().containsAll(Arrays.asList("Walk in comfort", "Scarves", "Our story")));
        tap("Shop shoes");
        waitForText("Leather boots");
        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof HomeFragment);
        tap("Scarves");
        waitForText("Wool scarf");
        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) LaunchApp.shown(activity);
        // A RecyclerView only binds rows near the screen, so the third row is scrolled to before
        // its texts can be found.
        home.contentView.scrollToPosition(2);
        waitForText("Returns");
        tap("Trousers");
        waitForText("Chino trousers");
        assertFalse(texts().contains("Linen shirt"));
    }

    /**
     * Builds one home content item in the served format; every block uses the same server image.
     */
    private static JsonObject block(String style, int slot, String linkType, String linkUrl, String text1, String text2) {
        JsonObject item = new JsonObject();
        item.addProperty("contentBlockStyle", style);
        item.addProperty("homeNumber", slot);
        item.addProperty("linkType", linkType);
        item.addProperty("linkUrl", linkUrl);
        item.addProperty("text1", text1);
        item.addProperty("text2", text2);
        item.addProperty("imgUrl", "/images/1565c0.png");
        return item;
    }

    /** Each search block that the home page's searchType asks for shows above the blocks and opens the search. */
    @Test
    public void homeSearchBlocksOpenTheSearch() throws Exception {
        // Indexed by n - 2, so SEARCH_2 expects search_container_2 and SEARCH_8 expects
        // search_container_8.
        int[] containers = {R.id.search_container_2, R.id.search_container_3, R.id.search_container_4,
                R.id.search_container_5, R.id.search_container_6, R.id.search_container_7, R.id.search_container_8};
        for (int n = 2; n <= 8; n++) {
            String type = "SEARCH_" + n;
            // Each pass starts a new server and a new activity with one searchType; type is fixed
            // per pass, so the lambda can capture it.
            launch(data -> startupSettings(data).getAsJsonObject("homePage").addProperty("searchType", type));
            HomeFragment home = (HomeFragment) LaunchApp.shown(activity);
            // The search block must be the home list's first row, above the content blocks.
            View search = home.contentView.getLayoutManager().findViewByPosition(0);
            assertEquals(type, containers[n - 2], search.getId());
            assertTrue(search.performClick());
            waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2);
            // Stopped here because the next launch overwrites the field; nulling it after the loop
            // keeps the @After method from stopping the last server twice.
            server.stop();
        }
        server = null;
    }

    /** Below the blocks: the shop's featured products, and the products viewed last. */
    @Test
    public void featuredAndRecentlyViewedProductsOpenFromTheHomePage() throws Exception {
        launch(data -> {
            // The second group has position 1 and shares product 104 with the first group.
            startupSettings(data).getAsJsonObject("homePage").addProperty("recentlyViewedStyle", "RECENTLY_VIEWED_2");
            // a second group in the same section, sharing a product with the first
            JsonObject picks = new JsonObject();
            picks.addProperty("id", 2);
            picks.addProperty("title", "Staff picks");
            picks.addProperty("position", 1);
            JsonArray ids = new JsonArray();
            ids.add(104);
            ids.add(108);
            picks.add("productIds", ids);
            data.getAsJsonArray("featuredProducts").add(picks);
        });
        // The wait is for one text view that holds all five names joined by ", ", which shows the
        // first group has loaded.
        waitForText("Linen shirt, Oxford shirt, Chino trousers, Denim jeans, Cotton socks");
        // No product was viewed yet, so the recently viewed heading must not show.
        assertFalse(texts().contains(activity.getString(R.string.recently_viewed)));
        tap("New arrivals");
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
        // Only the first group's five products are listed, in order.
        assertEquals(Arrays.asList("Linen shirt", "Oxford shirt", "Chino trousers", "Denim jeans", "Cotton socks"), overviewRows());

        // Viewing product 107 records it as viewed; the two back presses then return through the
        // overview to home.
        ProductFragmentBuilder page = new ProductFragmentBuilder();
        page.setProductId(107L);
        activity.addFragment(page.build(), null);
        waitForText("Wool scarf");
        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) LaunchApp.shown(activity);
        // The last adapter row is scrolled into view, where the recently viewed section is shown.
        home.contentView.scrollToPosition(home.contentView.getAdapter().getItemCount() - 1);
        waitForText("Wool scarf");
        tap(activity.getString(R.string.recently_viewed));
        waitFor(() -> LaunchApp.shown(activity) instanceof ActionHost);
        // The list opened from recently viewed holds only the one product that was viewed.
        assertEquals(Arrays.asList("Wool scarf"), overviewRows());
    }

    /** The names of the rows of the shown overview, once they are loaded. */
    private List<String> overviewRows() throws Exception {
        FilterFragment overview = (FilterFragment) LaunchApp.shown(activity);
        // Rows may be null while still loading, so the wait needs a non-empty list with no nulls
        // and loading false; only then is each row cast to Recommendation.
        waitFor(() -> !overview.products.isEmpty() && !overview.products.contains(null) && !overview.loading);
        List<String> rows = new ArrayList<>();
        for (Object row : overview.products) rows.add(((Recommendation) row).getName());
        return rows;
    }

    /** A page the shop no longer has: its message in a dialog, the page hidden, a retry offered. */
    @Test
    public void missingPageShowsTheShopsErrorAndOffersRetry() throws Exception {
        launch(data -> {
            // A link item made into a PAGE with id "99", which the server's data lacks; it is put
            // first in the served navigation.
            JsonObject page = link("Old page", "99");
            page.addProperty("type", "PAGE");
            JsonArray navigation = new JsonArray();
            navigation.add(page);
            navigation.addAll(data.getAsJsonObject("startup").getAsJsonArray("navigation"));
            data.getAsJsonObject("startup").add("navigation", navigation);
        });
        openDrawer();
        tap("Old page");
        // The error comes in a dialog, so the test waits until the latest dialog exists and is
        // showing, then reads the server's message from its window.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LaunchApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Page not found"));
        PageFragment page = (PageFragment) LaunchApp.shown(activity);
        // The failed page hides its web view and keeps a retry snackbar on screen.
        assertEquals(View.GONE, page.pageWebView.getVisibility());
        assertTrue(page.retrySnackbar.isShown());
    }

    @Test
    public void lookbookListOpensTheLookbooksProducts() throws Exception {
        launch(data -> { });
        openDrawer();
        tap("Lookbooks");
        waitForText("Summer");
        tap("Summer");
        // The header gives the lookbook's name with its product count, 3.
        waitForText("Summer (3)");
        // the lookbook's own row first, then its products in the lookbook's order
        ProductsOverviewFragment overview = (ProductsOverviewFragment) LaunchApp.shown(activity);
        // Four rows: the lookbook's own row and its three products; waiting for a non-null last
        // row makes sure every row has loaded.
        waitFor(() -> overview.products.size() == 4 && overview.products.get(3) != null);
        List<String> rows = new ArrayList<>();
        for (Object row : overview.products) rows.add(((Recommendation) row).getName());
        assertEquals(Arrays.asList("Summer", "Linen shirt", "Chino trousers", "Canvas sneakers"), rows);
    }

    @Test
    public void brandListOpensTheBrandsProducts() throws Exception {
        launch(data -> { });
        openDrawer();
        // The arrow marks a row that opens a list, here the brands; "Fieldcraft" shows the list
        // has loaded.
        tap("Brands  \u203A");
        waitForText("Fieldcraft");
        tap("Bluebird");
        waitForText("Oxford shirt");
        // The brand's products open under a header holding the brand's name.
        assertEquals("Bluebird", ((TextView) LaunchApp.shown(activity).getView().findViewById(R.id.page_header_title)).getText().toString());
        assertTrue(texts().containsAll(Arrays.asList("Denim jeans", "Cotton socks")));
        assertFalse(texts().contains("Linen shirt"));
    }

    /**
     * Custom links: one into the shop's website opens that product or category, or else the page in
     * the web view; another site opens outside.
     */
    @Test
    public void customLinksOpenTheShopsProductOrTheBrowser() throws Exception {
        launch(data -> {
            JsonArray navigation = new JsonArray();
            // Four links put before the served navigation: two shop URLs naming a product and a
            // category, a shop URL that names neither, and a URL on another host.
            navigation.add(link("Our linen", "https://shop.example/linen-shirt"));
            navigation.add(link("Our accessories", "https://shop.example/accessories"));
            navigation.add(link("Gift cards", "https://shop.example/service/gift-cards"));
            navigation.add(link("Our blog", "https://blog.example/news"));
            navigation.addAll(data.getAsJsonObject("startup").getAsJsonArray("navigation"));
            data.getAsJsonObject("startup").add("navigation", navigation);
        });
        openDrawer();
        tap("Our linen");
        waitForText("Linen shirt");
        assertTrue(LaunchApp.shown(activity) instanceof ProductPageFragment);

        openDrawer();
        tap("Our accessories");
        waitForText("Wool scarf");
        assertTrue(LaunchApp.shown(activity) instanceof ProductsOverviewFragment);

        openDrawer();
        tap("Gift cards");
        waitFor(() -> LaunchApp.shown(activity) instanceof UrlFragment);
        // The shop URL that names no product or category is loaded as given into the UrlFragment's
        // web view.
        assertEquals("https://shop.example/service/gift-cards",
                shadowOf(((UrlFragment) LaunchApp.shown(activity)).webView).getLastLoadedUrl());

        openDrawer();
        tap("Our blog");
        // A link to another host starts an outside activity; the shadow hands back the intent that
        // was started.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://blog.example/news"), browser.getData());
    }

    private static JsonObject link(String name, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("type", "CUSTOM_URL");
        item.addProperty("url", url);
        return item;
    }

    // ---------------------------------------------------------------------------------------------

    /** The HTML that the shown CMS page put in its web view. */
    private String pageContent() {
        // Returns "" both when another fragment shows and when nothing was loaded yet, so callers
        // can call contains without a null check.
        if (!(LaunchApp.shown(activity) instanceof PageFragment)) return "";
        WebView web = ((PageFragment) LaunchApp.shown(activity)).pageWebView;
        // The shadow keeps the last loadDataWithBaseURL call on this web view, or null if there
        // was none.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        return loaded == null ? "" : loaded.data;
    }

    /**
     * Polls the condition, running 20 ms of looper time per pass, until 10 seconds of wall time
     * have passed; the failure names the shown fragment and lists its texts.
     */
    private void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still on " + LaunchApp.shown(activity) + ": " + texts());
            }
            LaunchApp.idleFor(20L);
        }
    }

    /** Opens the drawer as the menu button does, and lets its slide run to the end. */
    private void openDrawer() throws Exception {
        activity.navigationDrawer.openDrawer();
        slideDrawer();
        // Checked after the slide, since the drawer only counts as open once it has moved in.
        assertTrue(activity.navigationDrawer.isDrawerOpen());
    }

    /** The drawer slides in the frames that the host draws: 40 of them, 16 ms apart. */
    private void slideDrawer() throws Exception {
        // 40 steps of 16 ms give 640 ms of looper time, with a frame drawn each step so the
        // drawer's scroll goes forward.
        for (int frame = 0; frame < 40; frame++) {
            LaunchApp.idleFor(16L);
            LaunchApp.frame(activity);
        }
    }

    private java.util.List<String> texts() {
        return LaunchApp.texts(activity.getWindow().getDecorView());
    }

    /** Taps the shown view with this text as a user does: the row or button that holds it. */
    private void tap(String text) throws Exception {
        // find returns the first shown match in a depth-first walk, so with duplicate texts the
        // one earliest in layout order is tapped.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError(text + " not shown: " + texts());
        }
        View target = view;
        // Climbs to the nearest clickable ancestor but stops below a RecyclerView, so a list row
        // is tapped rather than the list. If nothing is clickable, performClick returns false and
        // the assertion fails.
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof RecyclerView)) {
            target = (View) target.getParent();
        }
        assertTrue(text + " is not tappable", target.performClick());
        // Lets the click's work and any transaction it started run before the next step.
        LaunchApp.idleFor(300L);
    }

    private static View find(View view, String text) {
        // isShown leaves out views that are hidden or have a hidden ancestor; contentEquals needs
        // the whole text to be equal, not a part of it.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown text view holds exactly this text.
        return null;
    }

    /**
     * Like waitFor, but the text must equal the whole text of one shown view.
     */
    private void waitForText(String text) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (!texts().contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(text + " not shown on " + LaunchApp.shown(activity) + ": " + texts());
            }
            LaunchApp.idleFor(20L);
        }
    }
}
