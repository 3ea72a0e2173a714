package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.analytics.CartManager;
import app.analytics.Preferences;
import app.api.ApiConfig;
import app.codec.ApiClient;
import app.model.Product;
import app.model.order.DeliveryMethod;
import app.ui.AddressesPickerFragment;
import app.ui.ContactFormFragment;
import app.ui.EditAddressFragment;
import app.ui.EditGuestAddressFragment;
import app.ui.OrderDetailsFragment;
import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import app.ui.PaymentConfirmationFragment;
import app.ui.PaymentDetailsFragment;
import orders.PaymentStatus;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;
import shopserver.ShopServer;

/** Checkout from the cart: sign-in or guest details, order page, payment methods, the payment page, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutTest {

    private ShopServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = LaunchApp.startShopServer();
        activity = LaunchApp.launchToHome(30_000L);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A signed-in customer changes the delivery address on the order page, orders with express delivery, a discount code and a comment, pays on the payment page. */
    @Test
    public void signedInCustomerOrdersAndPays() throws Exception {
        setting("orderPage", "pageLayout", "ORDERPAGE_2"); // the order page with a comment box
        addToCart(101L, "101-m", "12", "M", 2);
        activity.openShoppingCart();
        waitForText("Linen shirt");
        // Not signed in: the sign-in page, which goes on to the order page.
        signInAtCheckout("demo@shop.example", "demo1234");
        waitFor("order page", () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment && find(R.id.proceed_to_payment) != null
                && texts().contains("Keizersgracht 12 A"));
        editDeliveryStreet(EditAddressFragment.class, "Prinsengracht", "Prinsengracht 12 A");
        OrderDetailsFragment order = (OrderDetailsFragment) LaunchApp.shown(activity);
        clickText("Express delivery");
        waitFor("express delivery chosen", () -> order.deliveryMethodAdapter.getSelectedDeliveryMethod() != null
                && "express".equals(order.deliveryMethodAdapter.getSelectedDeliveryMethod().getDeliveryMethodId()));

        type(R.id.discount_code_edittext, "WELCOME10");
        click(R.id.discount_code_validate);
        waitFor("discount", () -> order.purchaseOrderData != null && order.purchaseOrderData.getDiscountAmountInclVat() > 0);
        type(R.id.comment_edittext, "Please ring twice");
        click(R.id.proceed_to_payment);

        waitFor("payment methods", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment && texts().contains("Credit card"));
        clickText("Credit card");
        click(R.id.pay);
        waitFor("payment page", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment
                && shadowOf(((PaymentDetailsFragment) LaunchApp.shown(activity)).paymentWebView).getLastLoadedUrl() != null);
        String paymentPage = shadowOf(((PaymentDetailsFragment) LaunchApp.shown(activity)).paymentWebView).getLastLoadedUrl();
        assertTrue(get(paymentPage).contains("Amount to pay: 71.91"));

        // Pay on the payment page; the app polls the status and shows the result.
        post(paymentPage, "action=pay");
        waitFor("confirmation", () -> LaunchApp.shown(activity) instanceof PaymentConfirmationFragment);
        waitForText("Thank you for your order");
        assertEquals(0, new CartManager(activity).getCartCount());

        // The shop has the order: paid, with the comment, the discount and express delivery (free from 50).
        String customerId = Preferences.getString("customer_id", null), identifier = Preferences.getString("customer_identifier", null);
        List<? extends OrderSummary> orders = ApiClient.create(0, false).getOrders(customerId, identifier).execute().body();
        Order placed = ApiClient.create(0, false).getOrder(orders.get(0).getId(), customerId, identifier).execute().body();
        assertEquals("PAID", placed.getPaymentStatus());
        assertEquals("Please ring twice", placed.getUserComments());
        assertEquals(7.99, placed.getDiscountAmountInclVat(), 0.001);
        assertEquals(71.91, placed.getTotalAmountInclVat(), 0.001);
        assertEquals(2, placed.getProducts().get(0).getQuantity());
        assertEquals("Prinsengracht", placed.getDeliveryAddress().getStreet());
    }

    /** The customer check before the order page: a customer without an address is asked to add one, adds it and goes on. */
    @Test
    public void customerWithoutAddressIsAskedForOne() throws Exception {
        ApiClient.create(0, false).register(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                "{\"firstname\":\"Bo\",\"lastname\":\"Smit\",\"email\":\"bo@shop.example\",\"password\":\"secret12\",\"phonenumber\":\"0611111111\"}"))
                .execute();
        addToCart(107L, "107-one", "71", "One size", 1);
        activity.openShoppingCart();
        waitForText("Wool scarf");
        signInAtCheckout("bo@shop.example", "secret12");

        waitFor("address dialog", () -> dialogTexts() != null && dialogTexts().contains("Please add a delivery address and a billing address first."));
        assertFalse(LaunchApp.shown(activity) instanceof OrderDetailsFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "Add address").performClick();
        waitFor("address form", () -> LaunchApp.shown(activity) instanceof ContactFormFragment && find(R.id.submit) != null);
        // On Lightspeed the form asks only what its save sends: no last name or phone, the addition instead.
        ContactFormFragment form = (ContactFormFragment) LaunchApp.shown(activity);
        assertEquals(View.GONE, form.lastNameField.getVisibility());
        assertEquals(View.GONE, form.phoneField.getVisibility());
        assertEquals(View.VISIBLE, form.houseNumberExtField.getVisibility());
        type(R.id.street, "Dorpsstraat");
        type(R.id.house_number, "5");
        type(R.id.postcode, "1234 AB");
        type(R.id.city, "Utrecht");
        type(R.id.country, "Netherlands");
        click(R.id.submit);

        // The shop holds the delivery address and its billing copy with the name; the order page shows it, billing the same.
        waitFor("order page", () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment
                && ((OrderDetailsFragment) LaunchApp.shown(activity)).deliveryFullName.getText().toString().equals("Bo"));
        List<CustomerAddress> saved = ApiClient.create(0, true).getAccount(Preferences.getString("customer_id", null),
                Preferences.getString("customer_identifier", null)).execute().body().getAddresses();
        assertEquals(Arrays.asList("Bo", "Bo"), Arrays.asList(saved.get(0).getTheAttentionOf(), saved.get(1).getTheAttentionOf()));
        assertEquals(View.VISIBLE, ((OrderDetailsFragment) LaunchApp.shown(activity)).billingSameAsDelivery.getVisibility());
    }

    /** A guest gives name, address and e-mail, changes the address on the order page, orders, and cancels on the payment page: the app says so, the shop has it cancelled. */
    @Test
    public void guestOrdersAndCancelsPayment() throws Exception {
        orderAsGuestAndEditTheAddress();
        click(R.id.proceed_to_payment);
        waitFor("payment methods", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment && texts().contains("Credit card"));
        PaymentDetailsFragment payment = (PaymentDetailsFragment) LaunchApp.shown(activity);
        clickText("Credit card");
        click(R.id.pay);
        waitFor("payment page", () -> shadowOf(payment.paymentWebView).getLastLoadedUrl() != null);
        // One status check fails on the network: the checks go on.
        String api = ApiConfig.API_URLS[0];
        ApiConfig.API_URLS[0] = "http://127.0.0.1:9/api/1.7/";
        waitFor("a status check that fails", () -> payment.paymentStatusCall.request().url().port() == 9);
        ApiConfig.API_URLS[0] = api;

        post(shadowOf(payment.paymentWebView).getLastLoadedUrl(), "action=cancel");
        waitFor("back from payment", () -> !(LaunchApp.shown(activity) instanceof PaymentDetailsFragment));
        assertEquals("The payment failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(PaymentStatus.CANCELLED, ApiClient.create(0, false)
                .getPaymentStatus(payment.purchaseOrderId, payment.purchaseOrderIdentifier).execute().body().getPaymentStatus().getPaymentStatus());
        assertEquals(1, new CartManager(activity).getCartCount()); // nothing paid: the cart stays
    }

    /** The customer leaves the app on the payment page and pays there; the app, started again, finds the payment: the cart is emptied, the check ends. */
    @Test
    public void paymentMadeWhileAwayIsFoundOnReturn() throws Exception {
        scarfOnTheOrderPage();
        click(R.id.proceed_to_payment);
        waitFor("payment methods", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment && texts().contains("Credit card"));
        PaymentDetailsFragment payment = (PaymentDetailsFragment) LaunchApp.shown(activity);
        clickText("Credit card");
        click(R.id.pay);
        waitFor("payment page", () -> shadowOf(payment.paymentWebView).getLastLoadedUrl() != null);
        String paymentPage = shadowOf(payment.paymentWebView).getLastLoadedUrl();

        // The app goes away; the payment is made meanwhile; the app starts again.
        activity.finish();
        LaunchApp.idleFor(100L);
        post(paymentPage, "action=pay");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the paid order's cart emptied", () -> new CartManager(activity).getCartCount() == 0);
        assertFalse(Preferences.getBoolean("should_check_payment_later"));
        assertEquals(null, Preferences.getString("purchase_order_id", null));
    }

    /** What the checkout refuses: an unknown discount code, and paying by a method whose bank is not chosen; no order is placed. */
    @Test
    public void unknownDiscountCodeAndMissingBankAreRefused() throws Exception {
        OrderDetailsFragment order = scarfOnTheOrderPage();

        type(R.id.discount_code_edittext, "NOSUCHCODE");
        click(R.id.discount_code_validate);
        waitFor("refusal", () -> "This discount code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.0, order.purchaseOrderData.getDiscountAmountInclVat(), 0.0);
        assertTrue(texts().contains("€ 39.90")); // 34.95 and 4.95 delivery, no discount

        click(R.id.proceed_to_payment);
        waitFor("payment methods", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment && texts().contains("iDEAL"));
        clickText("iDEAL");
        click(R.id.pay);
        assertEquals("Please select: Bank", ShadowToast.getTextOfLatestToast());
        List<? extends OrderSummary> orders = ApiClient.create(0, false).getOrders(Preferences.getString("customer_id", null),
                Preferences.getString("customer_identifier", null)).execute().body();
        assertEquals(1, orders.size()); // only the order the shop already had
    }

    /** On a Shopify shop a signed-in customer picks another saved address on the order page and goes on to the payment page; the order has that address. */
    @Test
    public void shopifyCustomerPicksAnotherSavedAddressAndPays() throws Exception {
        launchShopifyShop(data -> {
            JsonArray addresses = data.getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("addresses");
            JsonObject second = addresses.get(0).getAsJsonObject().deepCopy();
            second.addProperty("id", "addr2");
            second.addProperty("isDefault", false);
            second.addProperty("billingAddress", false);
            second.addProperty("deliveryAddress", false);
            second.addProperty("street", "Herengracht");
            addresses.add(second);
        });
        scarfOnTheOrderPage();
        waitFor("the saved address", () -> texts().contains("Keizersgracht 12 A"));

        click(R.id.delivery_address_title_container);
        waitFor("saved addresses", () -> LaunchApp.shown(activity) instanceof AddressesPickerFragment
                && ((AddressesPickerFragment) LaunchApp.shown(activity)).addressesAdapter.getItemCount() == 2);
        RecyclerView rows = ((AddressesPickerFragment) LaunchApp.shown(activity)).addressesRecyclerView;
        LaunchApp.idleFor(100L);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(R.id.icon1);
        waitFor("order page with the picked address", () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment
                && texts().contains("Herengracht 12 A") && ((OrderDetailsFragment) LaunchApp.shown(activity)).purchaseOrderData != null);
        click(R.id.proceed_to_payment);
        waitFor("payment page", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment
                && shadowOf(((PaymentDetailsFragment) LaunchApp.shown(activity)).paymentWebView).getLastLoadedUrl() != null);
        String customerId = Preferences.getString("customer_id", null), identifier = Preferences.getString("customer_identifier", null);
        String placed = ApiClient.create(0, false).getOrders(customerId, identifier).execute().body().get(0).getId();
        assertEquals("addr2", ApiClient.create(0, false).getOrder(placed, customerId, identifier).execute().body().getDeliveryAddress().getId());
    }

    /** On a Shopify shop a guest changes the guest address on the order page and goes on to the payment page. */
    @Test
    public void shopifyGuestEditsTheAddressAndGoesToPayment() throws Exception {
        launchShopifyShop(data -> { });
        orderAsGuestAndEditTheAddress();
        click(R.id.proceed_to_payment);
        waitFor("payment page", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment
                && shadowOf(((PaymentDetailsFragment) LaunchApp.shown(activity)).paymentWebView).getLastLoadedUrl() != null);
    }

    /** The pick-up point delivery asks for its point before payment; the chosen point reaches the purchase order. */
    @Test
    public void pickUpPointIsAskedForAndSent() throws Exception {
        OrderDetailsFragment order = scarfOnTheOrderPage();
        clickText("Pick-up point");
        waitFor("the point to choose", () -> find(R.id.rv_options) != null && ((ViewGroup) find(R.id.rv_options)).getChildCount() == 1);
        click(R.id.proceed_to_payment);
        assertEquals("Please select: Pick-up point", ShadowToast.getTextOfLatestToast());
        assertTrue(LaunchApp.shown(activity) instanceof OrderDetailsFragment);

        ((ViewGroup) find(R.id.rv_options)).getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForText("Pick-up point: Corner bookshop");
        LaunchApp.idleFor(500L);
        String ids = "{\"purchaseorderid\":" + order.purchaseOrderData.getPurchaseOrderId() + ",\"purchaseorderidentifier\":\""
                + order.purchaseOrderData.getPurchaseOrderIdentifier() + "\"}";
        DeliveryMethod pickup = ApiClient.create(0, false).unsetDiscountCode(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), ids))
                .execute().body().getDeliveryMethods().get(2);
        assertTrue(pickup.isSelected());
        assertEquals("p2", pickup.getOptions().get(0).getPayload());
        click(R.id.proceed_to_payment);
        waitFor("payment methods", () -> LaunchApp.shown(activity) instanceof PaymentDetailsFragment);
    }

    // Helpers

    /** The app again, on a Shopify shop whose data edit changes further. */
    private void launchShopifyShop(Consumer<JsonObject> edit) throws Exception {
        server.stop();
        server = LaunchApp.startShopServer(data -> {
            data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("general").addProperty("shopType", "SHOPIFY");
            edit.accept(data);
        });
        activity.finish();
        activity = LaunchApp.launchToHome(30_000L);
    }

    /** A guest orders the scarf from the cart, gives name, address and e-mail, and changes the delivery address on the order page. */
    private void orderAsGuestAndEditTheAddress() throws Exception {
        addToCart(107L, "107-one", "71", "One size", 1);
        activity.openShoppingCart();
        waitForText("Wool scarf");
        click(R.id.checkout);
        waitFor("sign-in page", () -> find(R.id.order_as_guest_title) != null);
        click(R.id.order_as_guest_title);
        waitFor("guest form", () -> find(R.id.done_button) != null);
        type(R.id.first_name, "Cas");
        type(R.id.last_name, "Visser");
        type(R.id.street, "Dorpsstraat");
        type(R.id.house_number, "5");
        type(R.id.postcode, "1234 AB");
        type(R.id.city, "Utrecht");
        type(R.id.country, "Netherlands");
        type(R.id.phone_number, "0612345678");
        type(R.id.email, "cas@example.org");
        click(R.id.done_button);

        waitFor("order page", () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment && texts().contains("Cas Visser")
                && ((OrderDetailsFragment) LaunchApp.shown(activity)).purchaseOrderData != null);
        editDeliveryStreet(EditGuestAddressFragment.class, "Kerkstraat", "Kerkstraat 5 ");
    }

    /** From the order page, changes the delivery street in the form it opens; waits for the reloaded order page to show it. */
    private void editDeliveryStreet(Class<? extends Fragment> form, String street, String shown) throws Exception {
        click(R.id.delivery_address_title_container);
        waitFor("address form", () -> form.isInstance(LaunchApp.shown(activity)) && find(R.id.street) != null);
        type(R.id.street, street);
        click(R.id.action_title);
        waitFor("order page with the edit", () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment && texts().contains(shown)
                && ((OrderDetailsFragment) LaunchApp.shown(activity)).purchaseOrderData != null);
    }

    /** The scarf in the cart, the demo customer signed in at checkout, the order page loaded. */
    private OrderDetailsFragment scarfOnTheOrderPage() throws Exception {
        addToCart(107L, "107-one", "71", "One size", 1);
        activity.openShoppingCart();
        waitForText("Wool scarf");
        signInAtCheckout("demo@shop.example", "demo1234");
        waitFor("order page", () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment
                && ((OrderDetailsFragment) LaunchApp.shown(activity)).purchaseOrderData != null);
        return (OrderDetailsFragment) LaunchApp.shown(activity);
    }

    /** From the cart's checkout button through the sign-in page that opens for it. */
    private void signInAtCheckout(String email, String password) throws Exception {
        click(R.id.checkout);
        waitFor("sign-in page", () -> find(R.id.login) != null);
        type(R.id.email, email);
        type(R.id.password, password);
        click(R.id.login);
    }

    /** What a browser gets at the url (the stand-in payment page). */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** A form sent from the page at url, as its buttons send it. */
    private static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private void addToCart(long productId, String variantId, String optionId, String optionValue, int quantity) throws Exception {
        Product product = ApiClient.create(0, false).getProduct(productId).execute().body();
        new CartManager(activity).addToCart(product, variantId, optionId == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(optionId)),
                optionValue == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(optionValue)), 0.21, quantity);
    }

    /** Changes one start-up setting, as the shop's start-up answer would give it. */
    private static void setting(String group, String key, String value) {
        Gson gson = new Gson();
        JsonObject settings = gson.toJsonTree(AppConfig.getStartupConfig()).getAsJsonObject();
        settings.getAsJsonObject(group).addProperty(key, value);
        storage.Storage.put("STARTUP_SETTINGS", gson.fromJson(settings, StartupConfig.class));
    }

    /** Taps the row (the nearest clickable view) that shows the text. */
    private void clickText(String text) throws Exception {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " on " + texts());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        LaunchApp.idleFor(100L);
    }

    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View find(int id) {
        Fragment page = LaunchApp.shown(activity);
        View root = page == null || page.getView() == null ? activity.getWindow().getDecorView() : page.getView();
        View view = root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private void click(int id) throws Exception {
        View view = find(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + texts());
        view.performClick();
        LaunchApp.idleFor(100L);
    }

    private void type(int id, String text) throws Exception {
        TextView field = (TextView) find(id);
        if (field == null) throw new AssertionError("no field " + activity.getResources().getResourceEntryName(id) + " on " + texts());
        field.setText(text);
        LaunchApp.idleFor(50L);
    }

    private List<String> texts() {
        return LaunchApp.texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog on screen, or null. */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : LaunchApp.texts(dialog.getWindow().getDecorView());
    }

    private void waitForText(String text) throws Exception {
        waitFor(text, () -> texts().contains(text));
    }

    private void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + "; showing " + LaunchApp.shown(activity) + ", texts " + texts()
                        + ", dialog " + dialogTexts() + ", toast " + ShadowToast.getTextOfLatestToast());
            }
            LaunchApp.idleFor(20L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L)); // the app's delayed checks come due
        }
    }
}
