/*
 * Robolectric tests of the cart page: each starts the local shop server, sometimes after editing
 * its JSON data, launches MainActivity to its home page, fills the cart through a CartManager
 * built on that activity, then opens the cart and clicks its views. Progress is checked by polling
 * the window's rendered texts with waitForText and by reading CartManager's counts. Every test
 * stops its server in a finally block, so a failed assertion does not leave it running for the
 * next test.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.CartManager;
import app.codec.ApiClient;
import app.model.Product;
import app.ui.GiftsFragment;
import app.ui.ShoppingCartFragment;
import app.ui.SpinnerItemsFragment;
import nl.galnolix.galnolix.R;
import shopserver.ShopServer;

/** The cart: its lines checked with the shop, delete with undo, quantities and their prices, the free gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {

    @Test
    public void deletedLineComesBackWithUndo() throws Exception {
        // Started before the launch and stopped in finally whatever the outcome.
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            CartManager cart = new CartManager(activity);
            // The product is fetched from the running server, so the cart line holds the shop's
            // own data for product 101.
            Product shirt = ApiClient.create(0, false).getProduct(101L).execute().body();
            // Variant "101-m", option value id "12" named "M", rate 0.21 and quantity 2; the
            // quantity, not the single line, sets the count below.
            cart.addToCart(shirt, "101-m", new ArrayList<>(Arrays.asList("12")), new ArrayList<>(Arrays.asList("M")), 0.21, 2);
            activity.openShoppingCart();
            waitForText(activity, "Linen shirt", true);
            ShoppingCartFragment page = (ShoppingCartFragment) LaunchApp.shown(activity);
            // getCartCount counts units: one line of quantity 2 gives 2.
            assertEquals(2, cart.getCartCount());

            page.getView().findViewById(R.id.delete_icon).performClick();
            // Waiting for the name to vanish confirms the row left the list before the count is
            // read.
            waitForText(activity, "Linen shirt", false);
            assertEquals(0, cart.getCartCount());
            assertNotNull(page.itemDeletedSnackbar); // the undo offer

            // snackbar_action is the Material Snackbar's action button; clicking it is the user's
            // undo.
            page.itemDeletedSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            waitForText(activity, "Linen shirt", true);
            // Undo brings back the whole line with its quantity, so the count is 2 again, not 1.
            assertEquals(2, cart.getCartCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void quantityButtonsRepriceTheLineByItsQuantityTier() throws Exception {
        // The edit gives products[0].variants[1] one quantityDiscounts tier: quantity 3 at 35.0
        // incl. VAT.
        ShopServer server = LaunchApp.startShopServer(data -> {
            JsonObject tier = new JsonObject(); // the shirt in M costs 39.95, from 3: 35.00
            tier.addProperty("quantity", 3);
            tier.addProperty("priceInclVat", 35.0);
            JsonArray tiers = new JsonArray();
            tiers.add(tier);
            data.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("variants").get(1).getAsJsonObject().add("quantityDiscounts", tiers);
        });
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            CartManager cart = new CartManager(activity);
            Product shirt = ApiClient.create(0, false).getProduct(101L).execute().body();
            cart.addToCart(shirt, "101-m", new ArrayList<>(Arrays.asList("12")), new ArrayList<>(Arrays.asList("M")), 0.21, 1);
            activity.openShoppingCart();
            // The line starts at quantity 1, so the single-unit price 39.95 is shown.
            waitForText(activity, "\u20ac 39.95", true);
            ShoppingCartFragment page = (ShoppingCartFragment) LaunchApp.shown(activity);

            // Quantities traced: minus at 1 stays 1, then two plus clicks give 2 and 3, which
            // reaches the tier.
            page.getView().findViewById(R.id.minus_icon).performClick(); // not below 1
            page.getView().findViewById(R.id.plus_icon).performClick();
            page.getView().findViewById(R.id.plus_icon).performClick();
            // At 3 units the tier price 35.00 replaces 39.95.
            waitForText(activity, "\u20ac 35.00", true);
            assertEquals(3, cart.getCartCount());

            // Back to 2, below the tier's 3, so the normal price returns.
            page.getView().findViewById(R.id.minus_icon).performClick();
            waitForText(activity, "\u20ac 39.95", true);
            assertEquals(2, cart.getCartCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void freeGiftIsOfferedFromItsAmountAndChosen() throws Exception {
        // Only the cart page layout changes; CARTPAGE_4 is the layout that shows the gift offer.
        ShopServer server = LaunchApp.startShopServer(data -> data.getAsJsonObject("startup").getAsJsonObject("settings")
                .getAsJsonObject("cartPage").addProperty("pageLayout", "CARTPAGE_4")); // a gift from 75.00
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            CartManager cart = new CartManager(activity);
            Product shirt = ApiClient.create(0, false).getProduct(101L).execute().body();
            cart.addToCart(shirt, "101-m", new ArrayList<>(Arrays.asList("12")), new ArrayList<>(Arrays.asList("M")), 0.21, 1);
            activity.openShoppingCart();
            // Missing amount: 75.00 minus one shirt at 39.95 is 35.05.
            waitForText(activity, "Spend another \u20ac 35.05 to get a free gift", true);
            ShoppingCartFragment page = (ShoppingCartFragment) LaunchApp.shown(activity);
            // Below the amount the choose button is GONE, not merely disabled.
            assertEquals(View.GONE, page.chooseGiftButton.getVisibility());

            // Two shirts make 2 x 39.95 = 79.90, above 75.00, so the hint goes and the button
            // shows.
            page.getView().findViewById(R.id.plus_icon).performClick(); // 79.90
            waitForText(activity, "Spend another \u20ac 35.05 to get a free gift", false);
            assertEquals(View.VISIBLE, page.chooseGiftButton.getVisibility());

            page.chooseGiftButton.performClick(); // the gifts, two to a row
            waitForText(activity, "Cotton socks", true);
            GiftsFragment gifts = (GiftsFragment) LaunchApp.shown(activity);
            View gift = gifts.giftsRecyclerView.getChildAt(0);
            // Layout check: the title has a width and the button's right edge stays inside its
            // cell, so neither is clipped in the two-column grid.
            assertTrue(gift.findViewById(R.id.title).getWidth() > 0 && gift.findViewById(R.id.button).getRight() <= gift.getWidth());
            gift.findViewById(R.id.button).performClick(); // its one size is chosen, and it goes to the cart
            // Gives the size list time to open as a child fragment of the gifts page.
            LaunchApp.idleFor(300L);
            ((SpinnerItemsFragment) gifts.getChildFragmentManager().findFragmentByTag("SpinnerItemsFragment")).recyclerView.getChildAt(0).performClick();
            // Clicking the first row of the SpinnerItemsFragment's list picks that size; the app
            // then returns to the cart page.
            LaunchApp.idleFor(300L);
            assertTrue(LaunchApp.shown(activity) instanceof ShoppingCartFragment);
            waitForText(activity, "Cotton socks", true);
            // The gift is kept in its own list, apart from the cart lines.
            assertEquals(1, cart.getGiftProducts().size());
        } finally {
            server.stop();
        }
    }

    /** The shop's check of the cart: a line the shop no longer sells goes, a changed price is taken; the totals show it with VAT. */
    @Test
    public void serverCheckUpdatesLinesAndTotalsShowVat() throws Exception {
        // A first server only provides the products as they were; it is stopped before the edited
        // server starts, so the cart lines carry data the shop has since changed.
        ShopServer before = LaunchApp.startShopServer();
        Product shirt = ApiClient.create(0, false).getProduct(101L).execute().body();
        Product scarf = ApiClient.create(0, false).getProduct(107L).execute().body();
        before.stop();
        // Edit: product 107 is removed, and variant "101-m" of product 101 gets priceInclVat
        // 44.95.
        ShopServer server = LaunchApp.startShopServer(data -> { // since then the scarf went, the shirt in M costs 44.95
            JsonArray products = data.getAsJsonArray("products");
            // The loop runs backwards so remove(i) does not shift elements not yet visited.
            for (int i = products.size() - 1; i >= 0; i--) {
                JsonObject product = products.get(i).getAsJsonObject();
                if (product.get("id").getAsLong() == 107L) products.remove(i);
                if (product.get("id").getAsLong() == 101L) {
                    for (com.google.gson.JsonElement variant : product.getAsJsonArray("variants")) {
                        if ("101-m".equals(variant.getAsJsonObject().get("id").getAsString())) variant.getAsJsonObject().addProperty("priceInclVat", 44.95);
                    }
                }
            }
        });
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            CartManager cart = new CartManager(activity);
            cart.addToCart(shirt, "101-m", new ArrayList<>(Arrays.asList("12")), new ArrayList<>(Arrays.asList("M")), 0.21, 2);
            // The scarf is added even though the current server no longer lists it; the check is
            // expected to drop it.
            cart.addToCart(scarf, "107-one", new ArrayList<>(Arrays.asList("71")), new ArrayList<>(Arrays.asList("One size")), 0.21, 1);
            activity.openShoppingCart();
            waitForText(activity, "\u20ac 44.95", true);
            waitForText(activity, "Wool scarf", false);
            // Only the two shirts remain: the dropped scarf line counts for nothing.
            assertEquals(2, cart.getCartCount());
            // Texts come in view order, so each label is followed directly by its value.
            java.util.List<String> texts = LaunchApp.texts(activity.getWindow().getDecorView());
            // 2 x 44.95 = 89.90 incl. VAT; excl. 2 x 37.15 = 74.30; 21% of it 15.60.
            assertEquals(Arrays.asList("Subtotal excl. VAT", "\u20ac 74.30", "21% VAT", "\u20ac 15.60"),
                    texts.subList(texts.indexOf("Subtotal excl. VAT"), texts.indexOf("Subtotal excl. VAT") + 4));
            // The total's value is the text right after its label.
            assertEquals("\u20ac 89.90", texts.get(texts.indexOf("Total incl. VAT") + 1));
        } finally {
            server.stop();
        }
    }

    /**
     * Polls every 20 ms, up to 10 s, until the text's presence equals shown; this serves both for
     * waiting to appear and waiting to vanish.
     */
    private static void waitForText(MainActivity activity, String text, boolean shown) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (LaunchApp.texts(activity.getWindow().getDecorView()).contains(text) != shown) {
            if (System.currentTimeMillis() > end) {
                // The failure lists every shown text, e.g. "Linen shirt not shown: [...]".
                throw new AssertionError(text + (shown ? " not" : "") + " shown: " + LaunchApp.texts(activity.getWindow().getDecorView()));
            }
            LaunchApp.idleFor(20L);
        }
    }
}
