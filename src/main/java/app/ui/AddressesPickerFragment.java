/*
 * Shows the addresses fetched for the customer whose keys are stored in Preferences, as a
 * selectable list, and fetches them again on every resume. onAttach binds the host activity, and
 * onCreate reads the address type and the current billing and delivery ids from the arguments or a
 * saved state. onCreateView builds the views and an adapter that marks the current id for that
 * type; the adapter receives this fragment as its AddressPickerContract. loadAddresses either
 * shows a retry snackbar when offline, or shows the spinner and enqueues a fetch whose result goes
 * to ResultHandler. onPause cancels that fetch and dismisses both snackbars.
 */
package app.ui;

import app.network.ApiCall;
import retrofit2.Call;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

import app.payment.ui.SortByAdapter;
import config.AppConfig;
import app.codec.ApiClient;
import com.google.android.material.snackbar.Snackbar;
import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;
import app.listener.AddressPickerContract;
import app.listener.AddressPickerHost;
import app.snackbar.SnackbarFactory;
import resources.ResourceUtils;
import app.analytics.Preferences;
import progress.LoadingIndicator;

public class AddressesPickerFragment extends Fragment implements AddressPickerContract {
    /**
     * Always 0: it is set once in the static initializer and never reassigned in this class.
     */
    public static final int NO_ID;
    public ApiCall addressRequest;
    public SortByAdapter addressesAdapter;
    public RecyclerView addressesRecyclerView;
    public AddressType addressType;
    /**
     * Starts empty and is the same list object handed to the adapter in onCreateView. A restored
     * state replaces it with the saved list before the adapter is built.
     */
    public ArrayList addressesList = new ArrayList<>();
    public Snackbar connectionSnackbar;
    public CoordinatorLayout coordinatorLayout;
    public String customerId;
    public String customerIdentifier;
    public TextView errorMessage;
    public Snackbar requestSnackbar;
    public AddressPickerHost listener;
    public LoadingIndicator progressBar;
    public String billingId;
    public ImageButton backButton;
    public String deliveryId;
    public TextView actionTitle;
    public TextView toolbarTitle;
    /**
     * Stays null unless restored from a saved state, because nothing else in this class assigns
     * it.
     */
    public UserData userData = null;
    /** Other names of progressBar, addressesRecyclerView and addressesAdapter (set with them). */
    public View loadingView, contentView;
    public SortByAdapter addressAdapter;

    static {
        NO_ID = 0;
    }

    /**
     * Switches the screen to its error state. The text is the server messages joined by a comma
     * and line break, so {"Unknown customer", "Try later"} shows as "Unknown customer,\nTry
     * later"; a null array shows the generic load-failed string instead. The list is hidden and an
     * indefinite snackbar (-2 is LENGTH_INDEFINITE) offers a retry built with the two customer
     * values and kind 1. The snackbar is kept in requestSnackbar so onPause can dismiss it.
     */
    public static void showError(AddressesPickerFragment addressesPickerFragment, String str, String str2, String[] strArr) {
        addressesPickerFragment.errorMessage.setText(strArr == null ? ResourceUtils.getString(R.string.addresses_load_failed) : TextUtils.join(",\n", strArr));
        addressesPickerFragment.addressesRecyclerView.setVisibility(View.GONE);
        addressesPickerFragment.errorMessage.setVisibility(View.VISIBLE);
        Snackbar createSnackbar = SnackbarFactory.createSnackbar(addressesPickerFragment.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        createSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ValueClickListener(addressesPickerFragment, str, str2, 1));
        addressesPickerFragment.requestSnackbar = createSnackbar;
        createSnackbar.show();
    }

    public static void showLoadError(AddressesPickerFragment fragment, String customerId, String customerIdentifier, String[] messages) {
        showError(fragment, customerId, customerIdentifier, messages);
    }

    /**
     * Requires the host activity to implement AddressPickerHost. If the cast fails, the exception
     * is recorded to Crashlytics and rethrown with a message naming the activity, so attaching to
     * any other activity fails at once.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (AddressPickerHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringBuilder sb = new StringBuilder();
            sb.append(getActivity().toString());
            sb.append(" must implement ");
            sb.append(AddressPickerHost.class.getSimpleName());
            throw new ClassCastException(sb.toString());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a first creation, so the values come from the fragment arguments,
        // which must exist. A restored instance instead reads the keys written by
        // onSaveInstanceState, including the loaded list and the customer keys.
        if (bundle == null) {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                this.addressType = (AddressType) arguments.getSerializable("addressType");
                this.billingId = this.getArguments().getString("billingId");
                this.deliveryId = this.getArguments().getString("deliveryId");
                return;
            }
            throw new IllegalArgumentException("getArguments() == null");
        }
        this.addressType = (AddressType) bundle.getSerializable("addressType");
        this.billingId = bundle.getString("billingId");
        this.deliveryId = bundle.getString("deliveryId");
        this.addressesList = bundle.getParcelableArrayList("addressesList");
        this.customerId = bundle.getString("customerId");
        this.customerIdentifier = bundle.getString("customerIdentifier");
        this.userData = (UserData) bundle.getParcelable("userData");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The host is cast to MainActivity here, so a host that implements AddressPickerHost but
        // is not a MainActivity fails with ClassCastException.
        MainActivity mainActivity = (MainActivity) this.listener;
        UiUtils.configureActivity(mainActivity, false, false, 1);
        mainActivity.setNavigationSelection(-1L, null);
        mainActivity.updateTabSelection(null);
        View inflate = layoutInflater.inflate(R.layout.fragment_addresses_picker, viewGroup, false);
        // The customer keys are read from Preferences again on every view creation, overwriting
        // any restored values. onResume then fetches with these values.
        this.customerId = Preferences.getString("customer_id", null);
        this.customerIdentifier = Preferences.getString("customer_identifier", null);
        // The snackbar anchor is looked up in the activity layout, not in this fragment's inflated
        // view.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.fragment_coordinator_layout);
        this.coordinatorLayout = coordinatorLayout;
        ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.icon1);
        this.backButton = imageButton;
        this.toolbarTitle = (TextView) inflate.findViewById(R.id.toolbar_title);
        this.actionTitle = (TextView) inflate.findViewById(R.id.action_title);
        this.errorMessage = (TextView) inflate.findViewById(R.id.error_message);
        this.progressBar = (LoadingIndicator) inflate.findViewById(R.id.progress_bar);
        this.addressesRecyclerView = (RecyclerView) inflate.findViewById(R.id.addresses_picker_recycler_view);
        Context context = layoutInflater.getContext();
        this.backButton.setImageResource(R.drawable.icon_triangular_left);
        this.addressesRecyclerView.setBackgroundColor(AppConfig.getBackgroundColor(context));
        layoutInflater.getContext();
        this.toolbarTitle.setText(ResourceUtils.getString(R.string.select_address));
        this.actionTitle.setText(ResourceUtils.getString(R.string.add));
        this.toolbarTitle.setTypeface(FontLoader.load(FontWeight.BOLD));
        this.actionTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        this.errorMessage.setTypeface(FontLoader.load(FontWeight.REGULAR));
        ArrayList arrayList = this.addressesList;
        // The adapter marks billingId for BILLING addresses and deliveryId for every other address
        // type.
        String str = this.addressType == AddressType.BILLING ? this.billingId : this.deliveryId;
        SortByAdapter sortByAdapter = new SortByAdapter(arrayList, str, this);
        this.addressesAdapter = sortByAdapter;
        sortByAdapter.setSelectable(true);
        this.addressesRecyclerView.setAdapter(this.addressesAdapter);
        this.addressesRecyclerView.setItemAnimator(null);
        this.loadingView = this.progressBar;
        this.contentView = this.addressesRecyclerView;
        this.addressAdapter = this.addressesAdapter;
        UiUtils.applyLayoutManager(1, this.addressesRecyclerView);
        // The back and add buttons use one listener class, told apart by kind 0 and kind 1.
        this.backButton.setOnClickListener(new NavigationClickListener(this, 0));
        this.actionTitle.setOnClickListener(new NavigationClickListener(this, 1));
        return inflate;
    }

    /**
     * Cancels any fetch still in flight and dismisses both snackbars, which are indefinite and
     * would otherwise stay in the activity's coordinator layout. A new fetch starts in onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ApiCall apiCall = this.addressRequest;
        if (apiCall != null) {
            apiCall.cancel();
        }
        Snackbar baseSnackbar = this.connectionSnackbar;
        if (baseSnackbar != null) {
            baseSnackbar.dismiss();
        }
        Snackbar baseSnackbar2 = this.requestSnackbar;
        if (baseSnackbar2 != null) {
            baseSnackbar2.dismiss();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Between detach and the next attach the host is null; onCreateView casts it, so views
        // must not be built in that window.
        this.listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadAddresses(this.customerId, this.customerIdentifier);
    }

    /**
     * Writes exactly the keys that the restore branch of onCreate reads, so renaming a key here
     * needs the same change there.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("addressType", this.addressType);
        bundle.putString("billingId", this.billingId);
        bundle.putString("deliveryId", this.deliveryId);
        bundle.putParcelableArrayList("addressesList", this.addressesList);
        bundle.putString("customerId", this.customerId);
        bundle.putString("customerIdentifier", this.customerIdentifier);
        bundle.putParcelable("userData", this.userData);
    }

    /**
     * The two customer values come in as parameters rather than from fields. The retry actions
     * built here and in showError are given the same pair.
     */
    public final void loadAddresses(String str, String str2) {
        // When offline, no request is made and the current views stay as they are. An indefinite
        // snackbar offers a retry built with kind 0 and is kept for onPause to dismiss.
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            Snackbar createSnackbar = SnackbarFactory.createSnackbar(this.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            createSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ValueClickListener(this, str, str2, 0));
            this.connectionSnackbar = createSnackbar;
            createSnackbar.show();
            return;
        }
        LoadingIndicator loadingIndicator = this.progressBar;
        // The list and error text are hidden and the spinner shown only when the spinner is not
        // already visible. If the views are not built yet (progressBar null), this step is skipped
        // but the fetch still runs.
        if (loadingIndicator != null && loadingIndicator.getVisibility() != View.VISIBLE) {
            this.addressesRecyclerView.setVisibility(View.GONE);
            this.errorMessage.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
        ApiCall fetchAddresses = ApiClient.createRequest(0, false).fetchAddresses(str, str2);
        // Kept so onPause can cancel it; each load replaces the previous reference, and
        // ResultHandler receives the same customer pair with kind 1.
        this.addressRequest = fetchAddresses;
        fetchAddresses.enqueue(new ResultHandler(this, str, str2, 1));
    }
}
