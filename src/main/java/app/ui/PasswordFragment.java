/*
 * Builds the change-password screen using the customer id and identifier stored in Preferences.
 * The back button is wired to ActionClickListener kind 13, and submit to ClickHandler kind 10,
 * which sends the request. updateCall and snackbar are kept as fields so onPause can cancel and
 * dismiss them. hideProgress brings the submit button back, and onSaved closes the page through
 * the host activity.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.adapter.ClickHandler;
import app.analytics.Preferences;
import app.codec.StoreSettings;
import app.home.blocks.ActionClickListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;
import retrofit2.Call;

/**
 * Changes the signed-in customer's password: a new password, typed twice, of at least six
 * characters (checked and sent by ClickHandler kind 10).
 */
public class PasswordFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public FragmentActivity listener;
    public String customerId, customerIdentifier;
    public View parentLayout;
    public EditText passwordField, confirmPasswordField;
    public Button submitButton;
    public ProgressBar progressView;
    public Snackbar snackbar;
    public Call updateCall;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared again in onDetach; onSaved casts it to MainActivity, so it may only run while
        // the fragment is attached.
        listener = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Read each time the view is built; either value is null when nothing is stored under its
        // key.
        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        parentLayout = view;
        view.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        ImageButton backButton = view.findViewById(R.id.icon1);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        passwordField = view.findViewById(R.id.password);
        confirmPasswordField = view.findViewById(R.id.confirm_password);
        submitButton = view.findViewById(R.id.submit);
        progressView = view.findViewById(R.id.progress_bar);
        toolbarTitle.setText(ResourceUtils.getString(R.string.change_password));
        backButton.setOnClickListener(new ActionClickListener(this, 13));
        submitButton.setOnClickListener(new ClickHandler(10, this, context));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (updateCall != null) {
            updateCall.cancel();
            // Restoring the button after the cancel leaves the form usable when the page comes
            // back.
            hideProgress();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public final void hideProgress() {
        // Does nothing when the progress view is missing or already gone. Otherwise it swaps the
        // spinner back for a clickable submit button.
        if (progressView != null && progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setClickable(true);
        }
    }

    /** After the password is changed the page closes. */
    public final void onSaved() {
        hideProgress();
        ((MainActivity) listener).onBackPressed();
    }
}
