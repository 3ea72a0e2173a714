/*
 * Login screen nested inside a parent fragment: it restores its settings from saved state or
 * arguments, builds and styles the form, and sends the email and password as JSON to the login
 * endpoint. The parent must implement LoginListener, which is cached in callbacks between attach
 * and detach. attemptLogin validates the fields first, then checks connectivity, then swaps the
 * button label for the progress bar and enqueues the call; hideProgress reverses that swap. The
 * pending call and any snackbar are kept in fields so onPause can cancel and dismiss them.
 */
package app.ui;

import app.http.RequestBodies;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.startup.OpeningPage;
import app.i18n.Strings;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ClickHandler;
import com.google.android.material.snackbar.Snackbar;
import app.codec.ApiClient;
import app.codec.StoreSettings;
import fonts.FontLoader;
import fonts.FontWeight;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import progress.LoadingIndicator;

public class LoginFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    // Listener implemented by the parent fragment.
    public LoginListener callbacks;

    /**
     * These three values survive recreation through onSaveInstanceState and are read back in
     * onCreate under the same bundle keys; changing a key in one place and not the other loses the
     * value.
     */
    public long selectedNavDrawerId;
    public ActionAfter actionAfter;
    public boolean orderAsGuestPossible;

    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout parentLayout;

    public TextView enterEmailTitle;
    public EditText emailField;

    public TextView enterPasswordTitle;
    public TextView forgotPasswordTitle;
    public EditText passwordField;

    public Button loginButton;

    public TextView newCustomerTitle;
    public TextView orderAsGuestTitle;

    public TextView noteText;

    public LoadingIndicator progressBar;

    /**
     * Holds the latest login call so onPause can cancel it; it is set only in attemptLogin.
     */
    public ApiCall pendingRequest;

    /**
     * Snackbar shown when there is no connection, kept so onPause can dismiss it.
     */
    public Snackbar loader;

    /**
     * Undoes the busy state set by attemptLogin: only when the progress bar exists and is not
     * already GONE does it hide the bar, restore the button label and make the button clickable
     * again, so a second call does nothing.
     */
    public static void hideProgress(LoginFragment fragment) {
        View progressBar = fragment.progressBar;
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.loginButton.setText(Strings.get(R.string.log_in));
            fragment.loginButton.setClickable(true);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment is checked; when there is no parent, callbacks stays null and
        // nothing is thrown.
        Fragment parent = getParentFragment();
        if (parent != null) {
            try {
                // A parent of the wrong type is reported to Crashlytics and then rethrown with a
                // message naming the parent and the required interface.
                callbacks = (LoginListener) parent;
            } catch (ClassCastException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                throw new ClassCastException(getParentFragment().toString() + " must implement " + LoginListener.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments so a recreated fragment keeps its stored
        // values; with neither available the fragment refuses to start by throwing.
        if (savedInstanceState != null) {
            selectedNavDrawerId = savedInstanceState.getLong("selectedNavDrawerId");
            actionAfter = (ActionAfter) savedInstanceState.getSerializable("actionAfter");
            orderAsGuestPossible = savedInstanceState.getBoolean("isOrderAsAGuestPossible");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                selectedNavDrawerId = args.getLong("selectedNavDrawerId");
                actionAfter = (ActionAfter) getArguments().getSerializable("actionAfter");
                orderAsGuestPossible = getArguments().getBoolean("isOrderAsAGuestPossible");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    // Life cycle methods.

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_tab_login,
                container,
                false
        );

        // The coordinator layout comes from the activity, not this view, and is the anchor for the
        // no-connection snackbar, so the activity must contain that id.
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        parentLayout = view.findViewById(R.id.parent_layout);

        enterEmailTitle = view.findViewById(R.id.enter_your_email_title);
        emailField = view.findViewById(R.id.email);

        enterPasswordTitle = view.findViewById(R.id.enter_your_password_title);
        forgotPasswordTitle = view.findViewById(R.id.forgot_password_title);
        passwordField = view.findViewById(R.id.password);

        loginButton = view.findViewById(R.id.login);
        progressBar = view.findViewById(R.id.progress_bar);

        newCustomerTitle = view.findViewById(R.id.new_customer_title);
        orderAsGuestTitle = view.findViewById(R.id.order_as_guest_title);
        noteText = view.findViewById(R.id.note_text);

        // Set themed properties.
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(inflater.getContext()));

        // Customize representation.
        Context context = inflater.getContext();

        enterEmailTitle.setText(Strings.get(R.string.enter_your_email));
        emailField.setHint(Strings.get(R.string.example_gmail_com));

        enterPasswordTitle.setText(Strings.get(R.string.enter_your_password));
        passwordField.setHint(Strings.get(R.string.password));
        forgotPasswordTitle.setText(Strings.get(R.string.forgot_password));

        loginButton.setText(Strings.get(R.string.log_in));

        newCustomerTitle.setText(Strings.get(R.string.new_customer_q));
        orderAsGuestTitle.setText(Strings.get(R.string.order_as_a_guest));

        noteText.setText(Strings.get(R.string.only_registered_users));

        // Set font.
        enterEmailTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        emailField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        enterPasswordTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        forgotPasswordTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        passwordField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        loginButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        newCustomerTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        orderAsGuestTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        noteText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // Add Listeners for the relevant elements.
        if (orderAsGuestPossible) {
            orderAsGuestTitle.setVisibility(View.VISIBLE);
            // The guest option is only clickable when the flag from arguments or saved state
            // allows it; otherwise the title is removed from the layout entirely.
            orderAsGuestTitle.setOnClickListener(new LoginClickListener(this, 0));
        } else {
            orderAsGuestTitle.setVisibility(View.GONE);
        }

        // The registered-users note appears only for OPENINGPAGE_2, OPENINGPAGE_3 or
        // OPENINGPAGE_4; every other opening page hides it.
        if (StoreSettings.getOpeningPage() == OpeningPage.OPENINGPAGE_2
                || StoreSettings.getOpeningPage() == OpeningPage.OPENINGPAGE_3
                || StoreSettings.getOpeningPage() == OpeningPage.OPENINGPAGE_4) {
            noteText.setVisibility(View.VISIBLE);
        } else {
            noteText.setVisibility(View.GONE);
        }

        // Each LoginClickListener gets a distinct kind number, 0 for the guest title, 1 for forgot
        // password and 2 for new customer, so one class serves all three.
        forgotPasswordTitle.setOnClickListener(new LoginClickListener(this, 1));
        passwordField.setOnEditorActionListener(new EditorActionListener(this, context, 1));
        loginButton.setOnClickListener(new ClickHandler(15, this, context));
        newCustomerTitle.setOnClickListener(new LoginClickListener(this, 2));

        return view;
    }

    @Override
    public final void onDetach() {
        // Make sure no calls to the listener are anymore initiated.
        super.onDetach();
        // Clearing the reference at detach means this fragment no longer holds the parent once it
        // is detached.
        callbacks = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling here stops the in-flight login when the fragment leaves the foreground; the
        // field is null until the first login attempt.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (loader != null) {
            loader.dismiss();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("selectedNavDrawerId", selectedNavDrawerId);
        outState.putSerializable("actionAfter", actionAfter);
        outState.putBoolean("isOrderAsAGuestPossible", orderAsGuestPossible);
    }

    /**
     * Validates the form, then either focuses a bad field, shows a no-connection snackbar, or
     * starts the login request; later checks overwrite the error and focus set by earlier ones.
     */
    public final void attemptLogin(final Context context) {
        emailField.setError(null);
        passwordField.setError(null);

        View focusView = null;
        boolean cancel = false;

        final String password = passwordField.getText().toString();

        // Passwords shorter than six characters are rejected, e.g. "abc12" with five; an empty
        // password fails this test too, but the required-field message set next replaces it.
        if (password.length() < 6) {
            passwordField.setError(Strings.get(R.string.error_password_invalid));
            focusView = passwordField;
            cancel = true;
        }

        if (TextUtils.isEmpty(passwordField.getText().toString())) {
            passwordField.setError(Strings.get(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }

        final String email = emailField.getText().toString().trim();

        // The email checks run after the password checks, so when both fields are bad, focus ends
        // on the email field.
        if (!ApiClient.isValidEmail(email)) {
            emailField.setError(Strings.get(R.string.error_email_invalid));
            focusView = emailField;
            cancel = true;
        }

        // Whatever the format check set, an empty email ends with the required-field message
        // because this check runs last.
        if (UiUtils.isEmpty(emailField)) {
            emailField.setError(Strings.get(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else if (!ApptonizeApplication.connectivity.isConnected()) {
            // Without a connection no request is made and the form stays as entered; the snackbar
            // is stored so onPause can dismiss it.
            loader = SnackbarFactory.make(
                    coordinatorLayout,
                    Strings.get(R.string.snackbar_no_connection),
                    -1
            );
            loader.show();
        } else {
            final String enteredEmail = UiUtils.getTrimmedText(emailField);
            final String enteredPassword = passwordField.getText().toString();

            // The button is blanked and made unclickable while the progress bar shows, until
            // hideProgress restores it.
            if (progressBar != null) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    loginButton.setText("");
                    loginButton.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            JSONObject jsonObject = new JSONObject();
            // If building the JSON fails the exception is only logged and the request is still
            // sent with whatever fields were added.
            try {
                jsonObject.put("email", enteredEmail);
                jsonObject.put("password", enteredPassword);
            } catch (JSONException e) {
                UiUtils.logException(e);
            }
            String jsonAsString = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    jsonAsString,
                    MediaType.parse("application/json; charset=utf-8")
            );
            // The call is stored before enqueueing so onPause can cancel it; its result goes to a
            // ResultCallback holding this fragment and the context.
            pendingRequest = ApiClient.getService(0, false).login(requestBody);
            pendingRequest.enqueue(new ResultCallback(
                    this,
                    context,
                    8
            ));
        }
    }
}
