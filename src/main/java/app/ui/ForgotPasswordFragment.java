/*
 * Screen where a store user enters an email to request a password reset link. onCreateView binds
 * and styles the views and wires the back button, the email field's editor action and the reset
 * button to shared listener classes. submitEmail validates the field and checks connectivity. It
 * then posts the email as JSON while a spinner replaces the button label. The host activity is
 * taken in onAttach and cleared in onDetach, and onPause cancels the pending request and dismisses
 * any snackbar.
 */
package app.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.regex.Pattern;

import app.adapter.ClickHandler;
import app.codec.ApiClient;
import app.codec.StoreSettings;
import app.home.blocks.ActionClickListener;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;
import listeners.ForgotPasswordHost;
import resources.ResourceUtils;
import retrofit2.Call;
import app.snackbar.SnackbarFactory;

/**
 * Fragment that handles the actions related to getting a reset password link for the store account.
 */
public class ForgotPasswordFragment extends Fragment {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                  @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Requires onAttach to have run first: listener is cast to MainActivity, so a host that
        // implements ForgotPasswordHost but is not a MainActivity throws ClassCastException here.
        UiUtils.updateActionBar((MainActivity) listener, false, false, 1);
        ((MainActivity) listener).setNavigationSelection(-1L, null);
        ((MainActivity) listener).updateTabSelection(null);

        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // Snackbars are anchored to the activity's coordinator layout, not to a view inside this
        // fragment.
        coordinatorLayout = (CoordinatorLayout) getActivity()
                .findViewById(R.id.fragment_coordinator_layout);

        parentLayout = rootView.findViewById(R.id.parent_layout);
        backButton = rootView.findViewById(R.id.icon1);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        actionTitle = rootView.findViewById(R.id.action_title);
        descriptionText = rootView.findViewById(R.id.description);
        emailTitle = rootView.findViewById(R.id.email_title);
        emailInput = rootView.findViewById(R.id.email);
        resetButton = rootView.findViewById(R.id.reset_password);
        progressBar = rootView.findViewById(R.id.progress_bar);


        Context context = inflater.getContext();

        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        backButton.setImageResource(R.drawable.icon_triangular_left);

        toolbarTitle.setText(ResourceUtils.getString(R.string.request_password));
        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_next_button));
        emailInput.setHint(ResourceUtils.getString(R.string.example_gmail_com));
        emailTitle.setText(ResourceUtils.getString(R.string.email_address));
        descriptionText.setText(ResourceUtils.getString(R.string.send_reset_description));
        resetButton.setText(ResourceUtils.getString(R.string.reset_password));

        // The toolbar action title is hidden, so the reset button and the email field's editor
        // action are the only ways to submit.
        actionTitle.setVisibility(View.GONE);

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        descriptionText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        emailTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        emailInput.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        resetButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));


        // The numeric arguments pick the branch each shared listener class runs for this screen.
        backButton.setOnClickListener(new ActionClickListener(this, 16));

        emailInput.setOnEditorActionListener(new EditorActionListener(this, context, 0));

        resetButton.setOnClickListener(new ClickHandler(13, this, context));

        return rootView;
    }

    /**
     * Validates the entered email and makes API call to for retrieving a reset password link.
     *
     * @param context The context of the current state of the application/object which invoked
     *                this method.
     */
    public final void submitEmail(Context context) {

        // Reset errors on the email field.
        emailInput.setError(null);

        boolean isError = false;

        View focusView = null;

        // Both checks write to the same error slot, so when both fail the later required-field
        // message replaces the invalid-email one.
        if (!ApiClient.isValidEmail(emailInput.getText().toString()
                .trim())) {
            emailInput.setError(ResourceUtils.getString(R.string.error_email_invalid));
            isError = true;
            focusView = emailInput;
        }

        if (UiUtils.isEmpty(emailInput)) {
            emailInput.setError(ResourceUtils.getString(R.string.error_field_required));
            isError = true;
            focusView = emailInput;
        }

        // focusView is set whenever isError is, because both checks set the two together.
        if (isError) {
            // Set focus to the field that caused first error.
            focusView.requestFocus();
        } else if (ApptonizeApplication.connectivityChecker.isConnected()) {
            String email = UiUtils.getText(emailInput);

            // The loading state is entered only when the spinner is not yet visible: the label is
            // cleared and the button stops taking clicks, so repeated taps cannot enqueue more
            // requests.
            if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                resetButton.setText("");

                resetButton.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
            }
            JSONObject params = new JSONObject();
            // A JSONException is only logged, and the request still goes out with whatever params
            // holds.
            try {
                params.put("email", email);

            } catch (JSONException e) {
                UiUtils.logException(e);
            }

            String json = params.toString();
            // The body is sent as UTF-8 JSON of the form {"email": "..."}.
            okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse(
                            "application/json; charset=utf-8"), json);

            // The call is kept in pendingCall so onPause can cancel it.
            pendingCall = ApiClient.createService(0, false).post(body);

            pendingCall.enqueue(new ResultCallback(this, context, 7));

        } else {
            // When offline, only a snackbar is shown and no request is made.
            snackbar = SnackbarFactory.make(coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            snackbar.show();
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails when the activity does not implement ForgotPasswordHost; the exception is
        // recorded with Crashlytics and rethrown with a message naming the required interface.
        try {
            listener = (ForgotPasswordHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance()
                    .recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement "
                    + ForgotPasswordHost.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference leaves the fragment holding no detached activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing cancels any in-flight reset request and dismisses a visible snackbar.
        if (pendingCall != null) pendingCall.cancel();

        if (snackbar != null) snackbar.dismiss();

    }

    /*
     * UI elements.
     */
    public RelativeLayout parentLayout;
    public CircularProgressIndicator progressBar;
    public ImageButton backButton;
    public TextView toolbarTitle;
    public TextView actionTitle;
    public TextView descriptionText;
    public TextView emailTitle;
    public EditText emailInput;
    public Button resetButton;

    public CoordinatorLayout coordinatorLayout;
    public ForgotPasswordHost listener;

    public static final int ZERO_INT = 0;
    public static final int DEFAULT_VALUE = 0;


    public Call pendingCall;
    public Snackbar snackbar;

    /**
     * Reverses the loading state set in submitEmail: it hides the spinner, restores the button
     * label and re-enables clicks. It does nothing when the spinner is null or already gone.
     */
    public static void hideProgress(ForgotPasswordFragment forgotPasswordFragment) {
        View progressBar = forgotPasswordFragment.progressBar;
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            forgotPasswordFragment.progressBar.setVisibility(View.GONE);

            forgotPasswordFragment.resetButton.setText(ResourceUtils.getString(R.string.reset_password));
            forgotPasswordFragment.resetButton.setClickable(true);
        }
    }
}
