/*
 * Robolectric tests of the catalogue screens. Each test calls start with an edit to the shop
 * server's JSON, then drives MainActivity through taps on views found by their visible text,
 * polling with waitFor or waitIn until the screen catches up. Sort, filter and barcode screens are
 * opened for a result, which Robolectric only records: startedForResult builds that activity from
 * the recorded intent, and after the test has worked in it, returnResult passes its result code
 * and intent back to MainActivity, in that order. The server and activity fields are shared by the
 * helpers, and the @After method stops the server.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.analytics.CartManager;
import app.ui.ProductsOverviewFragment;
import app.ui.SearchFragment2;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;
import nl.galnolix.galnolix.barcodedetection.LiveBarcodeScanningActivity;
import shopserver.ShopServer;

/** The catalogue: category overview, sorting, grid/list, filters, search, barcode search, quick add. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatalogueTest {

    /**
     * Set by start; it stays null if a test fails before that, hence the null check in stop.
     */
    private ShopServer server;
    private MainActivity activity;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void categoryOverviewLoadsItsProductsPageByPage() throws Exception {
        // products[5] is copied 130 times with ids 1001 to 1130 and names "Boot 1" to "Boot 130",
        // which makes the shoes category span more than one page.
        start(data -> {
            JsonArray products = data.getAsJsonArray("products");
            JsonObject boots = products.get(5).getAsJsonObject();
            for (int i = 1; i <= 130; i++) {
                JsonObject copy = boots.deepCopy();
                copy.addProperty("id", 1000 + i);
                copy.addProperty("name", "Boot " + i);
                copy.addProperty("dateAdd", "2026-01-01");
                products.add(copy);
            }
        });
        tap("Shoes");
        waitFor(() -> shows("Canvas sneakers"));
        ProductsOverviewFragment overview = (ProductsOverviewFragment) LaunchApp.shown(activity);
        // The first page holds 100 products, so the later boots are not loaded yet.
        assertEquals(100, overview.adapter.getItemCount());
        assertFalse(shows("Linen shirt"));

        // Scrolling to the last loaded position, 99, makes the overview fetch the next page; the
        // wait holds until all 132 are in and isLoading is false.
        overview.productsView.scrollToPosition(99);
        waitFor(() -> overview.adapter.getItemCount() == 132 && !overview.isLoading);
        // Only after scrolling to the end is "Boot 130" bound to a row and found by shows.
        overview.productsView.scrollToPosition(131);
        waitFor(() -> shows("Boot 130"));
    }

    @Test
    public void failedPageShowsTheServersMessageAndOffersARetry() throws Exception {
        // A product the server can't list breaks the shoes category's page.
        start(data -> data.getAsJsonArray("products").get(5).getAsJsonObject().remove("brandId"));
        // The drawer is opened and frames run for 700 ms so its Shoes entry is shown; find only
        // matches shown views.
        activity.navigationDrawer.openDrawer();
        LaunchApp.framesFor(activity, 700L);
        tap("Shoes");
        waitFor(() -> shows("The request could not be processed"));
        ProductsOverviewFragment overview = (ProductsOverviewFragment) LaunchApp.shown(activity);
        // The failed page leaves the list empty and keeps a snackbar up whose action reads the
        // retry string.
        assertEquals(0, overview.adapter.getItemCount());
        assertTrue(overview.snackbar.isShown());
        assertEquals(activity.getString(R.string.snackbar_retry),
                ((TextView) overview.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString());
    }

    @Test
    public void sortScreenReordersTheOverview() throws Exception {
        start(data -> { });
        activity.navigationDrawer.openDrawer();
        LaunchApp.framesFor(activity, 700L);
        tap("Accessories");
        waitFor(() -> shows("Cotton socks"));
        // position is the index in the texts list, so a lower index means nearer the top.
        assertTrue(position("Wool scarf") < position("Cotton socks"));

        activity.findViewById(R.id.action_sort).performClick();
        // Request code 2 belongs to the sort screen.
        Activity sortBy = startedForResult(2, SortByActivity.class);
        tapIn(sortBy, "Price: low to high");
        returnResult(sortBy, 2);
        // After a price sort the order is reversed: socks before scarf.
        waitFor(() -> shows("Cotton socks") && position("Cotton socks") < position("Wool scarf"));
    }

    @Test
    public void viewButtonSwitchesBetweenGridAndList() throws Exception {
        start(data -> { });
        tap("New season");
        waitFor(() -> shows("Oxford shirt"));
        // The category's name as title, the buttons in the shop's colour, "From" only for several prices.
        assertEquals("Clothing", ((TextView) LaunchApp.shown(activity).getView().findViewById(R.id.page_header_title)).getText().toString());
        // All three toolbar buttons use the same text colour from the shop settings.
        for (int id : new int[]{R.id.action_view, R.id.action_sort, R.id.action_filter}) {
            assertEquals(Color.parseColor("#1565C0"), ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
        assertFalse(LaunchApp.texts(rowOf("Linen shirt")).contains("From"));
        assertTrue(LaunchApp.texts(rowOf("Oxford shirt")).contains("From"));
        View list = activity.findViewById(R.id.products_recyclerview);
        // In the grid a row is half the list's width, with 2 px allowed for rounding.
        assertEquals(list.getWidth() / 2, rowOf("Linen shirt").getWidth(), 2);

        activity.findViewById(R.id.action_view).performClick();
        LaunchApp.idleFor(300L);
        // In the list a row fills the width, and the activity records OVERVIEW_1_ROW_1 as the
        // current layout.
        assertEquals(list.getWidth(), rowOf("Linen shirt").getWidth());
        assertEquals(OverviewType.OVERVIEW_1_ROW_1, activity.productsPreviewType);

        // A second tap toggles back to the grid.
        activity.findViewById(R.id.action_view).performClick();
        LaunchApp.idleFor(300L);
        assertEquals(list.getWidth() / 2, rowOf("Linen shirt").getWidth(), 2);
    }

    @Test
    public void filterShowsOnlyProductsWithTheChosenValue() throws Exception {
        start(data -> { });
        tap("New season");
        waitFor(() -> shows("Chino trousers"));

        activity.findViewById(R.id.action_filter).performClick();
        // Request code 1 belongs to the filter screen.
        Activity filter = startedForResult(1, FilterActivity.class);
        waitIn(filter, "Colour");
        tapIn(filter, "Colour");
        waitIn(filter, "Blue");
        tapIn(filter, "Blue");
        // Back leaves the colour values for the filter screen, where the result count shows.
        filter.onBackPressed();
        waitIn(filter, "2 items found");
        tapIn(filter, "View results");
        returnResult(filter, 1);
        // Only the blue products remain after the result is applied.
        waitFor(() -> shows("Oxford shirt") && shows("Denim jeans"));
        assertFalse(shows("Linen shirt"));
        assertFalse(shows("Chino trousers"));

        // The next overview, a search, filters its own results.
        activity.findViewById(MainTab.SEARCH.id()).performClick();
        // Both conditions are needed: the fragment may be shown before its view exists.
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        EditText field = activity.findViewById(R.id.search_edittext);
        field.setText("shirt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment && shows("Linen shirt"));
        activity.findViewById(R.id.action_filter).performClick();
        // The search overview's filter starts from its own two results, not from the colour filter
        // set earlier.
        waitIn(startedForResult(1, FilterActivity.class), "2 items found");
    }

    @Test
    public void searchSuggestsFindsAndRemembersTheQuery() throws Exception {
        start(data -> { });
        activity.findViewById(MainTab.SEARCH.id()).performClick();
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        EditText field = activity.findViewById(R.id.search_edittext);
        field.setText("shi");
        // Three letters already bring suggestions for both shirts.
        waitFor(() -> hints().contains("Linen shirt") && hints().contains("Oxford shirt"));

        field.setText("shirt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment && shows("Oxford shirt"));
        assertTrue(shows("Linen shirt"));
        assertFalse(shows("Chino trousers"));
        // The submitted query is stored in the recent searches.
        assertTrue(new CartManager(activity).getRecentSearches().contains("shirt"));

        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        ((EditText) activity.findViewById(R.id.search_edittext)).setText("");
        // With the field emptied, the hints list shows recent searches instead of suggestions.
        waitFor(() -> hints().contains("shirt"));
    }

    @Test
    public void searchWithoutResultsSaysSoAndHistoryKeepsOneEntryPerQuery() throws Exception {
        start(data -> { });
        activity.findViewById(MainTab.SEARCH.id()).performClick();
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        EditText field = activity.findViewById(R.id.search_edittext);
        // Leading, trailing and repeated spaces: the history below holds "velvet hat", so the
        // query is trimmed and its inner spaces collapsed.
        field.setText("  velvet   hat ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment && shows(activity.getString(R.string.no_products_found)));

        activity.onBackPressed();
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        field = activity.findViewById(R.id.search_edittext);
        field.setText("");
        waitFor(() -> hints().contains("velvet hat"));
        field.setText("velvet hat");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment);
        // Searching the same query again leaves exactly one entry in the history.
        assertEquals(java.util.Collections.singletonList("velvet hat"), new CartManager(activity).getRecentSearches());
    }

    @Test
    public void filterValuesOfOneFilterWidenAndOfTwoFiltersNarrow() throws Exception {
        start(data -> { });
        tap("New season");
        waitFor(() -> shows("Chino trousers"));
        activity.findViewById(R.id.action_filter).performClick();
        Activity filter = startedForResult(1, FilterActivity.class);
        // With no filter set the category has 4 products.
        waitIn(filter, "4 items found");

        tapIn(filter, "Colour");
        waitIn(filter, "Blue");
        tapIn(filter, "Blue");
        tapIn(filter, "White");
        filter.onBackPressed();
        waitIn(filter, "3 items found"); // blue or white: linen shirt, oxford shirt, jeans

        // A value in a second filter narrows the result instead of widening it.
        tapIn(filter, "Material");
        waitIn(filter, "Cotton");
        tapIn(filter, "Cotton");
        filter.onBackPressed();
        waitIn(filter, "2 items found"); // and cotton: oxford shirt, jeans
    }

    @Test
    public void searchFilteredByBrandShowsOnlyThatBrand() throws Exception {
        start(data -> { });
        activity.findViewById(MainTab.SEARCH.id()).performClick();
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        EditText field = activity.findViewById(R.id.search_edittext);
        field.setText("shirt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> LaunchApp.shown(activity) instanceof ProductsOverviewFragment && shows("Oxford shirt") && shows("Linen shirt"));

        activity.findViewById(R.id.action_filter).performClick();
        Activity filter = startedForResult(1, FilterActivity.class);
        waitIn(filter, "2 items found");
        // The brands filter's label comes from string resources, not from server data.
        tapIn(filter, activity.getString(R.string.brands_menu));
        waitIn(filter, "Bluebird");
        tapIn(filter, "Bluebird");
        filter.onBackPressed();
        // One result gives the singular "item".
        waitIn(filter, "1 item found");
        tapIn(filter, "View results");
        returnResult(filter, 1);
        waitFor(() -> shows("Oxford shirt") && !shows("Linen shirt"));
    }

    @Test
    public void scannedBarcodeOpensTheProduct() throws Exception {
        start(data -> { });
        // The camera permission is granted first so the end icon opens the scanner.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(MainTab.SEARCH.id()).performClick();
        waitFor(() -> LaunchApp.shown(activity) instanceof SearchFragment2 && LaunchApp.shown(activity).getView() != null);
        activity.findViewById(R.id.end_icon).performClick();
        // Request code 4 belongs to the barcode scanner.
        Activity scanner = startedForResult(4, LiveBarcodeScanningActivity.class);
        ((EditText) scanner.findViewById(R.id.barcode)).setText("8710000001022");
        // Searching a typed barcode finishes the scanner with its result.
        scanner.findViewById(R.id.search).performClick();
        assertTrue(scanner.isFinishing());
        returnResult(scanner, 4);
        waitFor(() -> shows("Oxford shirt"));
        // The result opens the product itself, leaving the search page.
        assertFalse(LaunchApp.shown(activity) instanceof SearchFragment2);
    }

    @Test
    public void overviewAddsToWishlistAndCart() throws Exception {
        start(data -> {
            JsonObject settings = data.getAsJsonObject("startup").getAsJsonObject("settings");
            // This overview layout is used so that every row holds like_icon and add_to_cart.
            settings.getAsJsonObject("overviewPage").addProperty("specialView", "OVERVIEW_2_ROW_D1");
            // Product 107, the scarf, is added to the first lookbook.
            data.getAsJsonArray("lookbooks").get(0).getAsJsonObject().getAsJsonArray("productIds").add(107);
        });
        CartManager store = new CartManager(activity);
        activity.navigationDrawer.openDrawer();
        LaunchApp.framesFor(activity, 700L);
        tap("Lookbooks");
        waitFor(() -> shows("Summer"));
        tap("Summer");
        waitFor(() -> shows("Chino trousers"));
        rowOf("Chino trousers").findViewById(R.id.like_icon).performClick();
        LaunchApp.idleFor(100L);
        // 103 is the chino trousers' product id.
        assertTrue(store.isInWishlist(103L));
        assertEquals(1, store.getWishlistCount());

        scrollTo("Wool scarf");
        rowOf("Wool scarf").findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> store.getCartCount() == 1);
        // The scarf has one option only, so it goes straight to the cart with "One size" chosen.
        assertEquals(java.util.Collections.singletonList("One size"), store.getCartProducts().get(0).getSelectedOptionsValues());

        // A product with sizes to choose opens on its product page.
        scrollTo("Linen shirt");
        rowOf("Linen shirt").findViewById(R.id.add_to_cart).performClick();
        // Opening the product page adds nothing, so the count stays 1.
        waitFor(() -> !(LaunchApp.shown(activity) instanceof ProductsOverviewFragment) && shows("Linen shirt"));
        assertEquals(1, store.getCartCount());
    }

    // ---------------------------------------------------------------------------------------------

    /** Starts the stand-in server with its data changed by edit, and the app up to its home page. */
    private void start(Consumer<JsonObject> edit) throws Exception {
        server = LaunchApp.startShopServer(edit);
        activity = LaunchApp.launchToHome(30_000L);
    }

    /** The activity that MainActivity started for a result with this request code, running. */
    private Activity startedForResult(int requestCode, Class<? extends Activity> type) throws Exception {
        // Idling first lets the pending start of the activity be recorded.
        LaunchApp.idleFor(100L);
        // getNextStartedActivityForResult takes the next recorded start; request code and class
        // are checked before it is built.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views exist.
        Activity opened = Robolectric.buildActivity(type, started.intent).setup().get();
        LaunchApp.idleFor(100L);
        return opened;
    }

    /** Hands the finished activity's result back to MainActivity. */
    private void returnResult(Activity finished, int requestCode) throws Exception {
        LaunchApp.idleFor(100L);
        assertTrue(finished.isFinishing());
        Intent request = new Intent(activity, finished.getClass());
        // receiveResult matches the request by the intent's component, so a new intent for the
        // finished class is enough to route it.
        shadowOf(activity).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        LaunchApp.idleFor(200L);
    }

    private List<String> texts() {
        return LaunchApp.texts(activity.getWindow().getDecorView());
    }

    /** The rows of the search screen's hints list: suggestions, or the recent searches. */
    private List<String> hints() {
        // Reads only the hints list, not the rest of the window.
        return LaunchApp.texts(activity.findViewById(R.id.search_hints_recyclerview));
    }

    private boolean shows(String text) {
        return texts().contains(text);
    }

    private int position(String text) {
        // Gives -1 when the text is not shown.
        return texts().indexOf(text);
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms, up to 15 s; on timeout the error names the shown fragment and its
        // texts.
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("showing " + LaunchApp.shown(activity) + ": " + texts());
            }
            LaunchApp.idleFor(20L);
        }
    }

    private static void waitIn(Activity other, String text) throws Exception {
        long end = System.currentTimeMillis() + 15_000L;
        // Searches the other activity's own window, not MainActivity's.
        while (find(other.getWindow().getDecorView(), text) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(text + " not shown: " + LaunchApp.texts(other.getWindow().getDecorView()));
            }
            LaunchApp.idleFor(20L);
        }
    }

    /** Taps the shown view with the text as a user does: the row or button that holds it. */
    private void tap(String text) throws Exception {
        tapIn(activity, text);
    }

    private static void tapIn(Activity in, String text) throws Exception {
        View view = find(in.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError(text + " not shown: " + LaunchApp.texts(in.getWindow().getDecorView()));
        // A text view inside a row usually has no click listener, so parents are climbed until one
        // has one or the root is reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a listener ran, so a view nothing reacts to fails
        // here.
        assertTrue(text + " is not tappable", view.performClick());
        LaunchApp.idleFor(300L);
    }

    /** Scrolls the overview to the product with this name. */
    private void scrollTo(String name) throws Exception {
        ProductsOverviewFragment overview = (ProductsOverviewFragment) LaunchApp.shown(activity);
        // Only Recommendation entries have a name to match; if several match, the scroll goes to
        // the last.
        for (int i = 0; i < overview.products.size(); i++) {
            if (overview.products.get(i) instanceof app.model.Recommendation
                    && name.equals(((app.model.Recommendation) overview.products.get(i)).getName())) {
                overview.productsView.scrollToPosition(i);
            }
        }
        // Scrolling alone does not bind the row at once, so the name is waited for.
        waitFor(() -> shows(name));
    }

    /** The list row that shows the text. */
    private View rowOf(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError(text + " not shown: " + texts());
        // Climbs until the parent is a RecyclerView, so the view returned is the whole row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Depth-first; the first shown TextView whose text equals the given one exactly is
        // returned, and contentEquals also compares styled text.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
