package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import app.ui.DialogHost;
import app.ui.ForgotPasswordFragment;
import app.ui.LoginFragment;
import app.ui.ProfileFragment;
import app.ui.RegisterFragment;
import app.ui.TabbedSignInFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import shopserver.ShopServer;

/** The account: sign in, register, forgot password, profile, personal details, password, addresses, orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    private ShopServer server;

    @Before
    public void start() throws Exception {
        signOut();
        server = LaunchApp.startShopServer();
    }

    @After
    public void stop() {
        server.stop();
        signOut();
    }

    @Test
    public void signInWithTheProfileTabOpensTheProfile() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        LoginFragment login = openSignIn(activity);

        login.emailField.setText("demo@shop.example");
        login.passwordField.setText("demo1234");
        login.loginButton.performClick();

        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && LaunchApp.texts(activity.getWindow().getDecorView()).contains("demo@shop.example"));
        assertTrue(Preferences.isLoggedIn());
        assertEquals("1", Preferences.getString("customer_id", null));
        assertTrue(LaunchApp.texts(activity.getWindow().getDecorView()).toString(),
                LaunchApp.texts(activity.getWindow().getDecorView()).contains("Anna Jansen"));
    }

    @Test
    public void registerAsBusinessCustomerSignsInWithTheCompany() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        openSignIn(activity).newCustomerTitle.performClick();
        waitFor(activity, () -> child(activity, RegisterFragment.class) != null
                && child(activity, RegisterFragment.class).getView() != null);
        RegisterFragment form = child(activity, RegisterFragment.class);
        assertEquals(View.GONE, form.companyName.getVisibility());

        // the customer type menu: Business shows the company fields
        form.customerTypeContainer.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 1f, 1f, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Business", menu.getMenu().findItem(2).getTitle().toString());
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
        form.registerButton.performClick();

        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && LaunchApp.texts(activity.getWindow().getDecorView()).contains("bram@acme.example"));
        assertEquals("Bram de Vries", Preferences.getString("customer_name", null));
        assertEquals("Acme BV", account().getCustomer().getCompanyName());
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
        assertEquals("An account with this e-mail address already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.isLoggedIn());
        assertTrue(form.registerButton.isClickable());
    }

    @Test
    public void wrongPasswordIsRefusedAndShortOneNotSent() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        LoginFragment login = openSignIn(activity);

        login.emailField.setText("demo@shop.example");
        login.passwordField.setText("abc");
        login.loginButton.performClick();
        assertEquals(activity.getString(R.string.error_password_invalid), login.passwordField.getError().toString());

        login.passwordField.setText("wrong-one");
        login.loginButton.performClick();
        waitFor(activity, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The e-mail address or password is not correct", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.isLoggedIn());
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
        assertEquals("There is no account with this e-mail address", ShadowToast.getTextOfLatestToast());

        page.emailInput.setText("demo@shop.example");
        page.resetButton.performClick();
        waitFor(activity, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("We have sent you an e-mail with a link to choose a new password", dialogMessage());
        assertEquals("", page.emailInput.getText().toString());
    }

    @Test
    public void profileNewsletterSwitchIsSavedAndSignOutGoesHome() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);
        assertTrue(profile.newslettersSwitch.isChecked());

        profile.newslettersSwitch.performClick();
        waitFor(activity, () -> !account().isNewsletter());
        waitFor(activity, () -> profile.loadingDialog == null || !profile.loadingDialog.isShowing());
        assertFalse(profile.newslettersSwitch.isChecked());

        profile.signOutButton.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof DialogHost && LaunchApp.shown(activity).getView() != null);
        assertFalse(Preferences.isLoggedIn());
        openSignIn(activity);
    }

    @Test
    public void accountRemovalAsksFirstThenSignsOut() throws Exception {
        MainActivity activity = LaunchApp.launchToHome(30_000L);
        ProfileFragment profile = signIn(activity);

        profile.accountDeletionText.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.account_deletion_description), dialogMessage());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LaunchApp.idleFor(200L);
        assertTrue(Preferences.isLoggedIn());
        assertTrue(LaunchApp.shown(activity) instanceof ProfileFragment);

        profile.accountDeletionText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof DialogHost);
        assertFalse(Preferences.isLoggedIn());
    }

    /** The signed-in customer's account as the shop keeps it. */
    private static UserData account() {
        try {
            return ApiClient.create(0, true).getAccount(Preferences.getString("customer_id", null),
                    Preferences.getString("customer_identifier", null)).execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in as the demo customer through the profile tab; the profile has loaded. */
    private static ProfileFragment signIn(MainActivity activity) throws Exception {
        LoginFragment login = openSignIn(activity);
        login.emailField.setText("demo@shop.example");
        login.passwordField.setText("demo1234");
        login.loginButton.performClick();
        waitFor(activity, () -> LaunchApp.shown(activity) instanceof ProfileFragment
                && ((ProfileFragment) LaunchApp.shown(activity)).userData != null
                && !((ProfileFragment) LaunchApp.shown(activity)).loadingDialog.isShowing());
        return (ProfileFragment) LaunchApp.shown(activity);
    }

    /** The message of the dialog shown last. */
    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Taps the profile tab while signed out: the sign-in tabs open on the login page. */
    private static LoginFragment openSignIn(MainActivity activity) throws Exception {
        activity.bottomNavigationBar.setSelectedItemId(MainTab.PROFILE.id());
        waitFor(activity, () -> child(activity, LoginFragment.class) != null
                && child(activity, LoginFragment.class).getView() != null);
        return child(activity, LoginFragment.class);
    }

    /** The page of the given class in the shown sign-in tabs, or null. */
    private static <T extends Fragment> T child(MainActivity activity, Class<T> type) {
        Fragment shown = LaunchApp.shown(activity);
        if (!(shown instanceof TabbedSignInFragment) || !shown.isAdded()) {
            return null;
        }
        for (Fragment f : shown.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void waitFor(MainActivity activity, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; showing " + LaunchApp.shown(activity) + ", texts "
                        + LaunchApp.texts(activity.getWindow().getDecorView()));
            }
            LaunchApp.idleFor(20L);
        }
    }

    private static void signOut() {
        Preferences.remove("customer_id");
        Preferences.remove("customer_identifier");
        Preferences.apply();
    }
}
