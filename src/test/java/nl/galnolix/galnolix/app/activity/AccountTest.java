/*
 * Drives the whole app under Robolectric against a local shop server to check the account flows.
 * Each test launches to the home page and signs in or registers through the profile tab. It then
 * acts on the real views and checks both what is on screen and the account the server keeps,
 * fetched through ApiClient. Sign-in state lives in Preferences, so it is cleared before and after
 * each test, and a new server is started for each test. Asynchronous steps are awaited with
 * waitFor, which polls a condition and advances the app between checks.
 */
package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.analytics.Preferences;
import app.codec.ApiClient;
import app.ui.ContactFormFragment;
import app.ui.CountryPickerDialogFragment;
import app.ui.CustomerFormFragment;
import app.ui.DialogHost;
import app.ui.EditAddressFragment;
import app.ui.ForgotPasswordFragment;
import app.ui.LoginFragment;
import app.ui.OrderDetailsFragment2;
import app.ui.OrdersHistoryFragment;
import app.ui.PasswordFragment;
import app.ui.PersonalDetailsFragment;
import app.ui.ProfileFragment;
import app.ui.RegionPickerDialogFragment;
import app.ui.RegisterFragment;
import app.ui.TabbedSignInFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import shopserver.ShopServer;

/** The account: sign in, register, forgot password, profile, personal details, password, addresses, orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    /**
     * Reassigned by launchShopifyShop and by the retry test, so stop acts on whichever server was
     * started last.
     */
    private ShopServer server;

    @Before
    public void start() throws Exception {
        // Clearing the stored customer first means each test starts with no customer signed in.
        signOut();
        server = LaunchApp.startShopServer();
    }

    @After
    public void stop() {
        // The server is stopped before the sign-out, and the sign-out repeats the one in start so
        // the next test also finds no stored customer.
        server.stop();
        signOut();
    }

    @Test
    public void signInWithTheProfileTabOpensTheProfile() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        // Signing in stores the customer id that the server gave the demo customer.
        assertEquals("1", Preferences.getString("customer_id", null));
        List<String> texts = LaunchApp.texts(profile.getView());
        // The list of texts is the failure message, so a miss shows everything the profile
        // displayed.
        assertTrue(texts.toString(), texts.contains("Anna Jansen") && texts.contains("demo@shop.example")
                && texts.contains("Keizersgracht 12 A"));
    }

    @Test
    public void registerAsBusinessCustomerSignsInWithTheCompany() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        // The new-customer title switches the sign-in tabs to the register page.
        openSignIn(activity).newCustomerTitle.performClick();
        // The page's view must exist as well as the fragment, because its fields are read next.
        waitFor(activity, () -> child(activity, RegisterFragment.class) != null
                && child(activity, RegisterFragment.class).getView() != null);
        RegisterFragment form = child(activity, RegisterFragment.class);
        // The company fields stay hidden until the business customer type is chosen.
        assertEquals(View.GONE, form.companyName.getVisibility());

        // the customer type menu: Business shows the company fields
        form.customerTypeContainer.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 1f, 1f, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 2 is the business type.
        assertEquals("Business", menu.getMenu().findItem(2).getTitle().toString());
        // The shadow gives out the menu's click listener, so the choice is made as a tap on the
        // item would make it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals(View.VISIBLE, form.companyName.getVisibility());

        form.firstName.setText("Bram");
        form.lastName.setText("de Vries");
        form.phoneNumber.setText("0612345678");
        form.email.setText("bram@acme.example");
        form.password.setText("secret99");
        form.companyName.setText("Acme BV");
        form.vat.setText("NL001234567B01");
        form.chamberOfCommerce.setText("12345678");
        // Registering signs the new customer in, which the wait below shows by landing on the
        // profile with the new e-mail.
        form.registerButton.performClick();

        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && LaunchApp.texts(activity.getWindow().getDecorView()).contains("bram@acme.example"));
        // The stored customer name joins the first and last name with a space.
        assertEquals("Bram de Vries", Preferences.getString("customer_name", null));
        // Read back from the server, the company name shows that the business fields were sent
        // with the registration.
        assertEquals("Acme BV", account().getCustomer().getCompanyName());

        // a new account has no orders yet
        ((ProfileFragment) LaunchApp.shown(activity)).ordersText.performClick();
        // The orders page of a fresh account shows the empty-orders text.
        waitFor(activity, () -> LaunchApp.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.empty_orders)));
    }

    @Test
    public void ordersThatFailToLoadComeWithRetry() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);
        // The port is kept so the restarted server answers at the URL the app already uses.
        int port = server.port();
        server.stop();

        // With the server down, the orders request fails.
        profile.ordersText.performClick();
        waitFor(activity, () -> LaunchApp.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.orders_load_failed)));
        OrdersHistoryFragment history = (OrdersHistoryFragment) LaunchApp.shown(activity);
        // The failure is shown both as text and as a snackbar that carries the retry action.
        assertTrue(history.loadFailedSnackbar.isShown());

        // The server must be up again before retry is tapped, or the retry fails too.
        server = ShopServer.start(port);
        // The retry action is the snackbar's action view, looked up by the material library's id.
        history.loadFailedSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(activity, () -> LaunchApp.texts(activity.getWindow().getDecorView()).contains("Order number: ORD1000"));
    }

    @Test
    public void registerWithATakenEmailStaysSignedOut() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        openSignIn(activity).newCustomerTitle.performClick();
        waitFor(activity, () -> child(activity, RegisterFragment.class) != null
                && child(activity, RegisterFragment.class).getView() != null);
        RegisterFragment form = child(activity, RegisterFragment.class);
        form.firstName.setText("Anna");
        form.lastName.setText("Jansen");
        form.phoneNumber.setText("0201234567");
        form.email.setText("demo@shop.example");
        form.password.setText("another1");
        form.registerButton.performClick();

        waitFor(activity, () -> ShadowToast.getTextOfLatestToast() != null);
        // A taken e-mail makes the server refuse the registration, and its message is shown as a
        // toast.
        assertEquals("An account with this e-mail address already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.isLoggedIn());
        // The register button is clickable again, so the customer can correct the form and retry.
        assertTrue(form.registerButton.isClickable());
    }

    @Test
    public void signInIsRefusedForAShortOrWrongPasswordAndOffline() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        LoginFragment login = openSignIn(activity);

        login.emailField.setText("demo@shop.example");
        login.passwordField.setText("abc");
        login.loginButton.performClick();
        // A three-letter password is refused on the form itself, before anything is sent, so no
        // wait is needed.
        assertEquals(activity.getString(R.string.error_password_invalid), login.passwordField.getError().toString());

        // offline: nothing is sent, a snackbar tells why
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.passwordField.setText("demo1234");
        login.loginButton.performClick();
        // The loader is a snackbar; it is checked while shown or queued, since showing it can be
        // pending.
        assertTrue(login.loader.isShownOrQueued());
        assertEquals(activity.getString(R.string.snackbar_no_connection), ((TextView) login.loader.getView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // After the network returns and some idle time, still no customer is signed in, so nothing
        // was sent while offline.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        LaunchApp.idleFor(200L);
        assertFalse(Preferences.isLoggedIn());

        login.passwordField.setText("wrong-one");
        login.loginButton.performClick();
        waitFor(activity, () -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password reaches the server, whose refusal is shown as a toast.
        assertEquals("The e-mail address or password is not correct", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.isLoggedIn());
        // The sign-in tabs stay shown after the refusal.
        assertTrue(LaunchApp.shown(activity) instanceof TabbedSignInFragment);
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        openSignIn(activity).forgotPasswordTitle.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ForgotPasswordFragment
                && LaunchApp.shown(activity).getView() != null);
        ForgotPasswordFragment page = (ForgotPasswordFragment) LaunchApp.shown(activity);

        page.emailInput.setText("nobody@shop.example");
        page.resetButton.performClick();
        waitFor(activity, () -> ShadowToast.getTextOfLatestToast() != null);
        // An unknown e-mail gets the server's refusal as a toast.
        assertEquals("There is no account with this e-mail address", ShadowToast.getTextOfLatestToast());

        page.emailInput.setText("demo@shop.example");
        page.resetButton.performClick();
        // A known e-mail gets a dialog instead of a toast, so the test waits until a dialog is
        // showing.
        waitFor(activity, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("We have sent you an e-mail with a link to choose a new password", dialogMessage());
        // The e-mail input is emptied once the mail has been sent.
        assertEquals("", page.emailInput.getText().toString());
    }

    @Test
    public void profileNewsletterSwitchIsSavedAndSignOutGoesHome() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);
        // The demo customer starts with newsletters on.
        assertTrue(profile.newslettersSwitch.isChecked());

        profile.newslettersSwitch.performClick();
        // First the server must have saved the change; then the loading dialog must be gone before
        // the switch is read.
        waitFor(activity, () -> !account().isNewsletter());
        waitFor(activity, () -> profile.loadingDialog == null || !profile.loadingDialog.isShowing());
        assertFalse(profile.newslettersSwitch.isChecked());

        profile.signOutButton.performClick();
        // Signing out leaves the profile for a DialogHost page.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof DialogHost && LaunchApp.shown(activity).getView() != null);
        assertFalse(Preferences.isLoggedIn());
        // The profile tab then opens the login page again, which openSignIn waits for.
        openSignIn(activity);
    }

    @Test
    public void accountRemovalAsksFirstThenSignsOut() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        profile.accountDeletionText.performClick();
        // The deletion confirmation is the latest dialog; its message is checked through
        // dialogMessage.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.account_deletion_description), dialogMessage());
        // Cancelling keeps the customer signed in and on the profile.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LaunchApp.idleFor(200L);
        assertTrue(Preferences.isLoggedIn());
        assertTrue(LaunchApp.shown(activity) instanceof ProfileFragment);

        profile.accountDeletionText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming signs out and leaves the profile for a DialogHost page.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof DialogHost);
        assertFalse(Preferences.isLoggedIn());
    }

    @Test
    public void personalDetailsAreSavedAndShownOnTheProfile() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        profile.profileDataContainer.performClick();
        // The form's personal page is created after the form, so its adapter field and its view
        // are both awaited.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof CustomerFormFragment
                && ((CustomerFormFragment) LaunchApp.shown(activity)).formsAdapter.personalForm != null
                && ((CustomerFormFragment) LaunchApp.shown(activity)).formsAdapter.personalForm.getView() != null);
        CustomerFormFragment form = (CustomerFormFragment) LaunchApp.shown(activity);
        PersonalDetailsFragment personal = form.formsAdapter.personalForm;
        // The form opens filled with the account's current last name.
        assertEquals("Jansen", personal.lastNameField.getText().toString());

        personal.lastNameField.setText("de Boer");
        personal.phoneNumberField.setText("0209876543");
        form.submitButton.performClick();

        // The profile must show the changed full name before the server account is read.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && LaunchApp.texts(activity.getWindow().getDecorView()).contains("Anna de Boer"));
        // The new phone number reached the server.
        assertEquals("0209876543", account().getCustomer().getPhoneNumber());
    }

    @Test
    public void changedPasswordIsTheOneToSignInWith() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        profile.changePasswordText.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof PasswordFragment && LaunchApp.shown(activity).getView() != null);
        PasswordFragment page = (PasswordFragment) LaunchApp.shown(activity);
        page.passwordField.setText("newpass77");
        page.confirmPasswordField.setText("newpass78");
        page.submitButton.performClick();
        // Mismatched passwords are refused on the form itself, before anything is sent.
        assertEquals(activity.getString(R.string.error_password_match), page.confirmPasswordField.getError().toString());

        page.confirmPasswordField.setText("newpass77");
        page.submitButton.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment);

        // The profile shown after returning is read again, not taken from the earlier reference.
        profile = (ProfileFragment) LaunchApp.shown(activity);
        waitFor(activity, () -> !((ProfileFragment) LaunchApp.shown(activity)).loadingDialog.isShowing());
        profile.signOutButton.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof DialogHost && LaunchApp.shown(activity).getView() != null);
        LoginFragment login = openSignIn(activity);
        login.emailField.setText("demo@shop.example");
        login.passwordField.setText("newpass77");
        // Signing in with the new password only succeeds if the change reached the server.
        login.loginButton.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment);
        assertTrue(Preferences.isLoggedIn());
    }

    @Test
    public void ordersHistoryListsTheOrdersAndOpensTheirDetails() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        profile.ordersText.performClick();
        // The orders list loads from the server, so the test waits for an order number to show.
        waitFor(activity, () -> LaunchApp.texts(activity.getWindow().getDecorView()).contains("Order number: ORD1000"));
        OrdersHistoryFragment history = (OrdersHistoryFragment) LaunchApp.shown(activity);
        // The order date is shown in a day, month name, year format.
        assertTrue(LaunchApp.texts(history.getView()).contains("30 November, 2026"));

        // The row at adapter position 1 is opened.
        history.ordersRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof OrderDetailsFragment2
                && LaunchApp.texts(activity.getWindow().getDecorView()).contains("Wool scarf"));
        // its delivery and billing address are one: shown once
        List<String> texts = LaunchApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.contains(activity.getString(R.string.delivery_billing_address)));
        // Equal delivery and billing addresses are shown under one heading, so the street line
        // appears once.
        assertEquals(1, texts.stream().filter("Keizersgracht 12 A"::equals).count());
    }

    @Test
    public void addressEditedWithTheCountryPickerIsSaved() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        // The edit link is found in the card that shows the country.
        addressRow(profile, "Netherlands").findViewById(R.id.edit_title).performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof EditAddressFragment && LaunchApp.shown(activity).getView() != null);
        EditAddressFragment edit = (EditAddressFragment) LaunchApp.shown(activity);
        // The edit page opens with the address's current country.
        assertEquals("Netherlands", edit.country.getText().toString());

        edit.country.performClick();
        // The picker is a child dialog of the edit page, found through the dialog helper.
        CountryPickerDialogFragment picker = dialog(activity, edit, CountryPickerDialogFragment.class);
        picker.searchEditText.setText("belg");
        LaunchApp.idleFor(100L);
        // The search text narrows the list to a single country.
        assertEquals(1, picker.adapter.getItemCount());
        picker.countryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Belgium", edit.country.getText().toString());
        // The region field is hidden for the chosen country.
        assertEquals(View.GONE, edit.region.getVisibility());
        LaunchApp.idleFor(100L);
        edit.country.performClick(); // the picker again offers every country
        CountryPickerDialogFragment again = dialog(activity, edit, CountryPickerDialogFragment.class);
        // Reopening the picker offers the full list again, so the earlier search is not kept.
        assertEquals(3, again.adapter.getItemCount());
        again.dismiss();

        edit.street.setText("Rue Neuve");
        // The action title saves the edited address.
        edit.actionTitle.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && LaunchApp.texts(activity.getWindow().getDecorView()).contains("Rue Neuve 12 A"));
        // The saved address carries the country code of the newly picked country.
        assertEquals("BE", account().getAddresses().get(0).getCountryCode());
        // The card for the edited address still shows the customer's name.
        assertTrue(LaunchApp.texts(addressRow((ProfileFragment) LaunchApp.shown(activity), "Rue Neuve 12 A")).contains("Anna Jansen"));
    }

    @Test
    public void newAddressWithCountryAndRegionBecomesTheDefault() throws Exception {
        // This flow needs the shop type that launchShopifyShop sets, under which addresses can be
        // added and removed.
        MainActivity activity = launchShopifyShop();
        ProfileFragment profile = signIn(activity);

        profile.addAddressHeader.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ContactFormFragment && LaunchApp.shown(activity).getView() != null);
        ContactFormFragment form = (ContactFormFragment) LaunchApp.shown(activity);
        // The region field stays hidden until a country with regions is chosen.
        assertEquals(View.GONE, form.regionField.getVisibility());
        assertEquals(View.GONE, form.houseNumberExtField.getVisibility()); // Shopify sends no addition

        form.countryField.performClick();
        CountryPickerDialogFragment countries = dialog(activity, form, CountryPickerDialogFragment.class);
        countries.searchEditText.setText("united");
        LaunchApp.idleFor(100L);
        // The first search result is picked; the region field then appears for it.
        countries.countryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("United States", form.countryField.getText().toString());
        assertEquals(View.VISIBLE, form.regionField.getVisibility());

        form.regionField.performClick();
        RegionPickerDialogFragment regions = dialog(activity, form, RegionPickerDialogFragment.class);
        // The chosen country offers two regions, and position 1 is picked.
        assertEquals(2, regions.adapter.getItemCount());
        regions.regionList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("New York", form.regionField.getText().toString());

        form.streetField.setText("Broadway");
        form.houseNumberField.setText("1");
        form.postcodeField.setText("10004");
        form.cityField.setText("New York");
        form.phoneField.setText("2125550100");
        form.submitButton.performClick();

        // The wait covers both the adapter count of two and a laid-out card for the new address,
        // since the check below needs that card.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && ((ProfileFragment) LaunchApp.shown(activity)).addressAdapter.getItemCount() == 2
                && addressRow((ProfileFragment) LaunchApp.shown(activity), "United States") != null);
        // Addresses are matched by country code, because their order in the list is not relied on.
        CustomerAddress added = account().getAddresses().stream().filter(a -> "US".equals(a.getCountryCode())).findFirst().get();
        assertEquals("NY", added.getRegionCode());
        // A new address is not made the default.
        assertFalse(added.isDefault());
        // The existing address keeps its own phone number; the new address's phone did not replace
        // it.
        assertEquals("0201234567", account().getAddresses().stream().filter(a -> "NL".equals(a.getCountryCode())).findFirst().get().getPhone());

        ProfileFragment shown = (ProfileFragment) LaunchApp.shown(activity);
        ((CheckBox) addressRow(shown, "United States").findViewById(R.id.default_checkbox)).performClick();
        // Ticking the card's checkbox makes the new address the default on the server.
        waitFor(activity, () -> account().getAddresses().stream().anyMatch(a -> "US".equals(a.getCountryCode()) && a.isDefault()));
        // Exactly one address remains default, so the old default was cleared.
        assertEquals(1, account().getAddresses().stream().filter(CustomerAddress::isDefault).count());
    }

    @Test
    public void removingTheLastAddressLeavesTheAddPrompt() throws Exception {
        MainActivity activity = launchShopifyShop();
        ProfileFragment profile = signIn(activity);
        // The add prompt is hidden while the account has an address.
        assertEquals(View.GONE, profile.addAddressInfoContainer.getVisibility());

        addressRow(profile, "Netherlands").findViewById(R.id.edit_title).performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof EditAddressFragment && LaunchApp.shown(activity).getView() != null);
        ((EditAddressFragment) LaunchApp.shown(activity)).removeAddressButton.performClick();

        // The profile must be resumed and done loading before the lists are read.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment && LaunchApp.shown(activity).isResumed()
                && !((ProfileFragment) LaunchApp.shown(activity)).loadingDialog.isShowing());
        ProfileFragment shown = (ProfileFragment) LaunchApp.shown(activity);
        // With no address left, the prompt shows and the address list is hidden.
        assertEquals(View.VISIBLE, shown.addAddressInfoContainer.getVisibility());
        assertEquals(View.GONE, shown.addressesRecyclerView.getVisibility());
        assertTrue(account().getAddresses().isEmpty());
    }

    /** The stand-in server as a Shopify shop (regions, new addresses, address removal), the app at its home page. */
    private MainActivity launchShopifyShop() throws Exception {
        // The server started by start is stopped before one with changed data replaces it.
        server.stop();
        // The lambda edits the server's startup data, setting the shop type in the general
        // settings.
        server = LaunchApp.startShopServer(data -> data.getAsJsonObject("startup").getAsJsonObject("settings")
                .getAsJsonObject("general").addProperty("shopType", "SHOPIFY"));
        return LaunchApp.launchToHome(30_000L);
    }

    /** The profile's address card that shows the text, or null. */
    private static View addressRow(ProfileFragment profile, String text) {
        // Only cards laid out as children are searched, so a card scrolled off screen is not
        // found.
        RecyclerView list = profile.addressesRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LaunchApp.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The picker dialog of the given class that the page opened, once it shows. */
    private static <T extends DialogFragment> T dialog(MainActivity activity, Fragment page, Class<T> type) throws Exception {
        // The dialog is found by the tag that equals its class's simple name; its view is awaited
        // too, since its lists are read next.
        waitFor(activity, () -> type.isInstance(page.getChildFragmentManager().findFragmentByTag(type.getSimpleName()))
                && page.getChildFragmentManager().findFragmentByTag(type.getSimpleName()).getView() != null);
        return type.cast(page.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** The signed-in customer's account as the shop keeps it. */
    private static UserData account() {
        try {
            // The account is fetched straight from the server with the stored customer id and
            // identifier, so it reflects what was saved rather than what is on screen.
            return ApiClient.create(0, true).getAccount(Preferences.getString("customer_id", null),
                    Preferences.getString("customer_identifier", null)).execute().body();
        } catch (java.io.IOException e) {
            // A network failure fails the test instead of forcing every test to declare
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** Signs in as the demo customer through the profile tab; the profile has loaded. */
    private static ProfileFragment signIn(MainActivity activity) throws Exception {
        LoginFragment login = openSignIn(activity);
        login.emailField.setText("demo@shop.example");
        login.passwordField.setText("demo1234");
        login.loginButton.performClick();
        // The profile counts as loaded once it has user data and its loading dialog is hidden.
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && ((ProfileFragment) LaunchApp.shown(activity)).userData != null
                && !((ProfileFragment) LaunchApp.shown(activity)).loadingDialog.isShowing());
        return (ProfileFragment) LaunchApp.shown(activity);
    }

    /** The message of the dialog shown last. */
    private static String dialogMessage() {
        // AlertDialog shows its message in the view with the platform's message id.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Taps the profile tab while signed out: the sign-in tabs open on the login page. */
    private static LoginFragment openSignIn(MainActivity activity) throws Exception {
        // Choosing the profile tab while signed out shows the sign-in tabs.
        activity.bottomNavigationBar.setSelectedItemId(MainTab.PROFILE.id());
        waitFor(activity, () -> child(activity, LoginFragment.class) != null
                && child(activity, LoginFragment.class).getView() != null);
        return child(activity, LoginFragment.class);
    }

    /** The page of the given class in the shown sign-in tabs, or null. */
    private static <T extends Fragment> T child(MainActivity activity, Class<T> type) {
        Fragment shown = LaunchApp.shown(activity);
        // The shown page must be the sign-in tabs and added, or its child manager cannot be
        // searched.
        if (!(shown instanceof TabbedSignInFragment) || !shown.isAdded()) {
            return null;
        }
        // The first child page of the requested class is returned.
        for (Fragment f : shown.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void waitFor(MainActivity activity, BooleanSupplier condition) throws Exception {
        // Each wait ends ten seconds after it starts.
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure reports the shown page and every text on screen, to show where the
                // flow stopped.
                throw new AssertionError("not reached; showing " + LaunchApp.shown(activity) + ", texts "
                        + LaunchApp.texts(activity.getWindow().getDecorView()));
            }
            // The app is advanced in short steps between checks, so asynchronous work can run.
            LaunchApp.idleFor(20L);
        }
    }

    private static void signOut() {
        Preferences.remove("customer_id");
        Preferences.remove("customer_identifier");
        // apply writes both removals to the stored preferences.
        Preferences.apply();
    }
}
