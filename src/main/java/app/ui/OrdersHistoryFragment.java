/*
 * Shows a customer's order history in a RecyclerView, with a progress indicator and a message view
 * that take the list's place for loading, errors or an empty result. Customer ids are read from
 * Preferences when the view is built. onResume then calls loadOrders, which either shows a
 * no-connection snackbar or enqueues an ApiClient getOrders call handled by ResultHandler. onPause
 * cancels that call and dismisses both snackbars. The static showLoadError and updateEmptyState
 * receive the fragment explicitly and switch between the list and the message.
 */
package app.ui;

import app.network.ApiCall;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import app.payment.ui.OrderHistoryAdapter;
import callbacks.OrdersHistoryHost;
import app.callback.OrdersHistoryView;
import app.codec.StoreSettings;
import app.codec.ApiClient;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.snackbar.SnackbarFactory;
import fonts.FontLoader;
import fonts.FontWeight;
import app.home.blocks.ActionClickListener;
import app.analytics.Preferences;
import resources.ResourceUtils;
import com.google.android.material.snackbar.Snackbar;
import app.util.UiUtils;
import progress.LoadingIndicator;

public class OrdersHistoryFragment extends Fragment implements OrdersHistoryView {
    public ImageButton backButton;
    public TextView toolbarTitle, actionTitle;
    public LoadingIndicator progressBar;

    /**
     * Customer ids passed to each load; saved and restored through the Bundle, though onCreateView
     * re-reads them from Preferences each time the view is built.
     */
    public String customerId, customerIdentifier;

    /**
     * Host activity cast in onAttach; onCreateView casts it further to MainActivity.
     */
    public OrdersHistoryHost listener;

    /**
     * Last enqueued orders request, kept so onPause can cancel it.
     */
    public ApiCall pendingRequest;
    public OrderHistoryAdapter ordersAdapter;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set only when loadOrders finds no connection, and each offline attempt replaces it;
     * dismissed in onPause.
     */
    @Nullable
    public Snackbar noConnectionSnackbar;
    /**
     * Set only by showLoadError; dismissed in onPause.
     */
    @Nullable
    public Snackbar loadFailedSnackbar;

    public RecyclerView ordersRecyclerView;
    public TextView errorMessage;
    public RelativeLayout parentLayout;
    /** Other names of progressBar, ordersRecyclerView and ordersAdapter (set with them). */
    public View loadingView, contentView;
    public OrderHistoryAdapter orderAdapter;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // A host that is not an OrdersHistoryHost fails fast: the original exception is recorded
        // to Crashlytics, then a new ClassCastException naming the activity is thrown.
        try {
            this.listener = (OrdersHistoryHost) getActivity();
        } catch (final ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + OrdersHistoryHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ids are restored only on recreation; with no saved state they stay null until
        // onCreateView reads Preferences.
        if (savedInstanceState != null) {
            customerId = savedInstanceState.getString("customerId");
            customerIdentifier = savedInstanceState.getString("customerIdentifier");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The host must also be a MainActivity, since it is cast without a check before the
        // activity is configured and its navigation and tab selection are updated.
        UiUtils.configureActivity((MainActivity) listener, false, false, 1);
        ((MainActivity) listener).setNavigationSelection(-1, null);
        ((MainActivity) listener).updateTabSelection(null);

        final View view = inflater.inflate(R.layout.fragment_orders_history, container, false);

        // These values override anything restored in onCreate. Either one is null when its key is
        // absent and is passed to the request as is.
        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);

        // Snackbars attach to the activity's coordinator layout, not to this fragment's view.
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        parentLayout = view.findViewById(R.id.parent_layout);

        backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        progressBar = view.findViewById(R.id.progress_bar);
        ordersRecyclerView = view.findViewById(R.id.orders_recyclerview);
        errorMessage = view.findViewById(R.id.error_message);

        final Context context = inflater.getContext();
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));

        backButton.setImageResource(R.drawable.icon_triangular_left);

        final Context context1 = inflater.getContext();
        toolbarTitle.setText(ResourceUtils.getString(R.string.orders));
        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_next_button));
        // The action title gets its text and typeface but stays hidden on this screen.
        actionTitle.setVisibility(View.GONE);

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        errorMessage.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // Initialize orders adapter with empty list
        ordersAdapter = new OrderHistoryAdapter(new ArrayList<>(), this);

        // Stable ids must be set before setAdapter, because RecyclerView rejects the change once
        // the adapter has observers.
        ordersAdapter.setHasStableIds(true);
        ordersRecyclerView.setAdapter(ordersAdapter);
        ordersRecyclerView.setItemAnimator(null);
        loadingView = progressBar;
        contentView = ordersRecyclerView;
        orderAdapter = ordersAdapter;

        UiUtils.setupLayoutManager(1, ordersRecyclerView);
        ordersRecyclerView.addItemDecoration(new DividerDecoration(context1, DividerStyle.DEFAULT.color, DividerStyle.DEFAULT.size, DividerStyle.DEFAULT.size));

        // The back button uses the shared ActionClickListener with index 20.
        backButton.setOnClickListener(new ActionClickListener(this, 20));

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen repeats the request with the current
        // ids.
        loadOrders(customerId, customerIdentifier);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Cancels the in-flight request started by loadOrders, if any, and hides any snackbar
        // shown by loadOrders or showLoadError.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (noConnectionSnackbar != null) {
            noConnectionSnackbar.dismiss();
        }

        if (loadFailedSnackbar != null) {
            loadFailedSnackbar.dismiss();
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        outState.putString("customerId", customerId);
        outState.putString("customerIdentifier", customerIdentifier);
    }

    /**
     * When offline, no request is sent, and the snackbar's retry action (ProductSortViewHolder
     * index 0) carries the same ids. When online, the request is enqueued with ResultHandler index
     * 2 and kept in pendingRequest so onPause can cancel it.
     */
    public final void loadOrders(final String customerId, final String customerIdentifier) {
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            noConnectionSnackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            noConnectionSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),  new ProductSortViewHolder(this, customerId, customerIdentifier, 0));
            noConnectionSnackbar.show();
        } else {
            // The swap to the progress indicator happens only when it is not already visible. A
            // null progressBar, meaning the view is not built yet, skips the swap but still sends
            // the request.
            if (progressBar != null && progressBar.getVisibility() != View.VISIBLE){
                ordersRecyclerView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            pendingRequest = ApiClient.getService(0, false).getOrders(customerId, customerIdentifier);
            pendingRequest.enqueue(new ResultHandler(this, customerId, customerIdentifier, 2));
        }
    }

    /**
     * Joins the error descriptions with a comma and line break, so {"A","B"} becomes "A,\nB". A
     * null array shows the generic failure string, and an empty array leaves the message blank.
     * The retry snackbar carries the ids of the failed load.
     */
    public static void showLoadError(final OrdersHistoryFragment fragment, final String customerId, final String customerIdentifier, final String[] errorDescriptions) {
        fragment.errorMessage.setText(errorDescriptions == null ? ResourceUtils.getString(R.string.orders_load_failed) : TextUtils.join(",\n", errorDescriptions));
        fragment.ordersRecyclerView.setVisibility(View.GONE);
        fragment.errorMessage.setVisibility(View.VISIBLE);

        fragment.loadFailedSnackbar = SnackbarFactory.make(fragment.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        // Retry uses ProductSortViewHolder index 1, separate from the offline retry's index 0.
        fragment.loadFailedSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductSortViewHolder(fragment, customerId, customerIdentifier, 1));
        fragment.loadFailedSnackbar.show();
    }

    /**
     * true hides the list and shows the empty-orders text in the message view; false hides the
     * message and shows the list. The progress indicator is left unchanged either way.
     */
    public static void updateEmptyState(final OrdersHistoryFragment fragment, final boolean show) {
        if (show) {
            fragment.ordersRecyclerView.setVisibility(View.GONE);

            fragment.errorMessage.setText(ResourceUtils.getString(R.string.empty_orders));
            fragment.errorMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.errorMessage.setVisibility(View.GONE);
            fragment.ordersRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
