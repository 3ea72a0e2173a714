/*
 * Screen for writing a product review, with a rating bar, name and review text fields and a send
 * button; its host activity must implement hosts.ReviewHost and must also be a MainActivity. The
 * product id arrives through newInstance's arguments. It, the rating and the customer ids survive
 * recreation through the saved-state bundle, under the same keys that onCreate reads. onCreateView
 * binds and styles the views, then hands the rating, close and send actions to separate listener
 * objects that reach back into this fragment's public fields. onPause cancels requests and
 * dismisses snackbars, and hideProgress returns the send button to its idle state.
 */
package app.ui;

import app.network.ApiCall;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.analytics.Preferences;
import app.adapter.ClickHandler;
import com.google.android.material.snackbar.Snackbar;
import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;
import resources.ResourceUtils;
import progress.LoadingIndicator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;

public class AddReviewFragment extends Fragment {

    public static final int DEFAULT_CODE;
    /**
     * Host activity captured in onAttach and cleared in onDetach, so it is null between a detach
     * and the next attach; onCreateView casts it to MainActivity.
     */
    public hosts.ReviewHost listener;
    /**
     * Star rating, five when there is no saved state; it is applied to the rating bar in
     * onCreateView and saved under ratingBarValue.
     */
    public float ratingValue = 5f;
    public long productId;
    /**
     * Both customer values are read again from Preferences on every onCreateView, so values
     * restored in onCreate are replaced whenever the view is rebuilt; either may be null when the
     * preference key is missing.
     */
    public String customerId;
    public String customerIdentifier;
    public RelativeLayout parentLayout;
    public CoordinatorLayout coordinatorLayout;
    public EditText nameInput;
    public EditText reviewInput;
    public Snackbar connectionSnackbar;
    public Snackbar requestSnackbar;
    public TextView scoreTitle;
    public TextView nameTitle;
    public TextView reviewTitle;
    public TextView actionTitle;
    public TextView toolbarTitle;
    public ImageButton closeButton;
    public LoadingIndicator progressBar;
    public Button sendButton;
    public ApptonizeRatingBar ratingBar;
    /**
     * Each request handle is cancelled in onPause, but only when it is non-null.
     */
    public ApiCall pendingRequest;
    // the send button's handler (ClickHandler 8) names the form's views and its request so
    public EditText authorField;
    public EditText contentField;
    public LoadingIndicator progressView;
    public Button submitButton;
    public Snackbar snackbar;
    public ApiCall reviewCall;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Stores the id under productId, the key onCreate reads when there is no saved state; a
     * fragment created without this factory has no arguments, and onCreate throws.
     */
    public static AddReviewFragment newInstance(long productId) {
        AddReviewFragment fragment = new AddReviewFragment();
        Bundle args = new Bundle();
        args.putLong("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static so that listener objects holding the fragment can call it. It acts only when the
     * progress bar exists and is not already GONE: it hides the bar, restores the send button's
     * label and makes the button clickable again. Before onCreateView the bar is null and the call
     * does nothing.
     */
    public static void hideProgress(AddReviewFragment fragment) {
        if ((fragment.progressBar != null) && (fragment.progressBar.getVisibility() != View.GONE)) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.sendButton.setText(ResourceUtils.getString(R.string.send_review));
            fragment.sendButton.setClickable(true);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement ReviewHost the cast throws; the exception is reported to
        // Crashlytics and rethrown with the host's name in the message.
        try {
            listener = (hosts.ReviewHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + hosts.ReviewHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments;
        // Saved state takes priority over arguments, so a recreated fragment keeps the rating the
        // user chose; with neither present the product is unknown and the method throws.
        if (savedInstanceState != null) {
            productId = savedInstanceState.getLong("productId");
            ratingValue = savedInstanceState.getFloat("ratingBarValue");
            customerId = savedInstanceState.getString("customerId");
            customerIdentifier = savedInstanceState.getString("customerIdentifier");
        } else if ((arguments = this.getArguments()) != null) {
            productId = arguments.getLong("productId");
        } else {
            throw new IllegalArgumentException("getArguments() == null");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast requires the host to be a MainActivity, which is stricter than the ReviewHost
        // check in onAttach.
        MainActivity activity = (MainActivity) this.listener;
        // Adjusts the host's chrome and clears navigation and tab selection, passing -1 and null,
        // before the layout is inflated.
        UiUtils.configureActivity(activity, false, false, 1);
        activity.setNavigationSelection(-1L, null);
        activity.updateTabSelection(null);
        View view = inflater.inflate(R.layout.fragment_add_review, container, false);
        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);
        // The snackbar anchor comes from the activity's layout, not from this fragment's view.
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        parentLayout = view.findViewById(R.id.parent_layout);
        closeButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        scoreTitle = view.findViewById(R.id.score_title);
        ratingBar = view.findViewById(R.id.rating_bar);
        nameTitle = view.findViewById(R.id.name_title);
        nameInput = view.findViewById(R.id.name);
        reviewTitle = view.findViewById(R.id.review_title);
        reviewInput = view.findViewById(R.id.review);
        sendButton = view.findViewById(R.id.send_review);
        progressBar = view.findViewById(R.id.progress_bar);
        authorField = nameInput;
        contentField = reviewInput;
        progressView = progressBar;
        submitButton = sendButton;
        // context and context1 are the same inflater context; the first sets the background colour
        // and the second is handed to the send handler.
        Context context = inflater.getContext();
        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        closeButton.setImageResource(R.drawable.icon_triangular_left);
        Context context1 = inflater.getContext();
        toolbarTitle.setText(ResourceUtils.getString(R.string.add_review));
        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_next_button));
        nameTitle.setText(ResourceUtils.getString(R.string.name));
        reviewTitle.setText(ResourceUtils.getString(R.string.write_a_review));
        scoreTitle.setText(ResourceUtils.getString(R.string.rating));
        sendButton.setText(ResourceUtils.getString(R.string.send_review));
        // The toolbar action label gets its text but is hidden, and sending goes through the send
        // button.
        actionTitle.setVisibility(View.GONE);
        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        scoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        nameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        nameInput.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        reviewTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        reviewInput.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        sendButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // The default or restored rating is pushed into the bar before its change listener is
        // attached, so this initial value never reaches that listener.
        ratingBar.setRating(ratingValue);
        ratingBar.setOnRatingChangeListener(new ActionRequest(this, 0));
        closeButton.setOnClickListener(new NavClickListener3(this, 0));
        sendButton.setOnClickListener(new ClickHandler(8, this, context1));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels both request handles and dismisses all three snackbars, so nothing started on
        // this screen keeps running or showing after it leaves the foreground.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (reviewCall != null) {
            reviewCall.cancel();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (connectionSnackbar != null) {
            connectionSnackbar.dismiss();
        }
        if (requestSnackbar != null) {
            requestSnackbar.dismiss();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys match those read in onCreate; the customer values saved here are overwritten
        // from Preferences when the view is recreated.
        savedInstanceState.putLong("productId", productId);
        savedInstanceState.putFloat("ratingBarValue", ratingValue);
        savedInstanceState.putString("customerId", customerId);
        savedInstanceState.putString("customerIdentifier", customerIdentifier);
    }
}
