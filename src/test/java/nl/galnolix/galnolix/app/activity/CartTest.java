package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.CartManager;
import app.codec.ApiClient;
import app.model.Product;
import app.ui.ShoppingCartFragment;
import nl.galnolix.galnolix.R;
import shopserver.ShopServer;

/** The cart: its lines checked with the shop, delete with undo, the cart count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {

    @Test
    public void deletedLineComesBackWithUndo() throws Exception {
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            CartManager cart = new CartManager(activity);
            Product shirt = ApiClient.create(0, false).getProduct(101L).execute().body();
            cart.addToCart(shirt, "101-m", new ArrayList<>(Arrays.asList("12")), new ArrayList<>(Arrays.asList("M")), 0.21, 2);
            activity.openShoppingCart();
            waitForText(activity, "Linen shirt", true);
            ShoppingCartFragment page = (ShoppingCartFragment) LaunchApp.shown(activity);
            assertEquals(2, cart.getCartCount());

            page.getView().findViewById(R.id.delete_icon).performClick();
            waitForText(activity, "Linen shirt", false);
            assertEquals(0, cart.getCartCount());
            assertTrue(page.itemDeletedSnackbar.isShown());

            page.itemDeletedSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            waitForText(activity, "Linen shirt", true);
            assertEquals(2, cart.getCartCount());
        } finally {
            server.stop();
        }
    }

    private static void waitForText(MainActivity activity, String text, boolean shown) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (LaunchApp.texts(activity.getWindow().getDecorView()).contains(text) != shown) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(text + (shown ? " not" : "") + " shown: " + LaunchApp.texts(activity.getWindow().getDecorView()));
            }
            LaunchApp.idleFor(20L);
        }
    }
}
