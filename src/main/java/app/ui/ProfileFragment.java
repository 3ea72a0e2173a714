/*
 * Shows the signed-in customer's profile screen and drives its account requests. onAttach requires
 * the host activity to implement ProfileHost, and onCreate restores saved state or reads the
 * navigation id from the arguments. onCreateView binds and styles every view, adapts it to the
 * store platform and wires click listeners by integer codes. Each onResume fetches the profile
 * again, and onPause cancels the four tracked calls and closes any dialog or snackbar. The request
 * methods share one pattern: when connected they show a loading dialog and enqueue a call with a
 * callback, and otherwise they show a snackbar whose retry listener carries the same arguments.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.Section;
import nl.galnolix.galnolix.app.model.gson.startup.PageLink;
import app.http.RequestBodies;
import app.network.ApiCall;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import static fonts.FontWeight.BOLD;
import static fonts.FontWeight.MEDIUM;
import static fonts.FontWeight.REGULAR;
import static fonts.FontWeight.SEMI_BOLD;
import static fonts.Fonts.load;
import static nl.galnolix.galnolix.app.model.gson.startup.PageType.OPENINGPAGE_2;
import static nl.galnolix.galnolix.app.model.gson.startup.PageType.OPENINGPAGE_3;
import static nl.galnolix.galnolix.app.model.gson.startup.PageType.OPENINGPAGE_4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import com.google.android.material.snackbar.Snackbar;
import app.analytics.Preferences;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.StoreSettings;
import app.handlers.FilterResultCallback;
import app.payment.ui.AddressAdapter;

import callbacks.AddressItemListener;
import callbacks.ProfileHost;

import dialog.LoadingDialog;




import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import app.snackbar.SnackbarFactory;

import resources.ResourceUtils;

import app.util.UiUtils;

public class ProfileFragment extends Fragment implements AddressItemListener {
    public static final int DEFAULT_FLAG = 0;
    public static final int ZERO_INT = 0;
    /**
     * Set in onAttach and cleared in onDetach. onCreateView and clearSessionAndNavigate cast it to
     * MainActivity, so they need the fragment attached to one.
     */
    public ProfileHost callbackActivity;
    public Toolbar toolbar;
    public RelativeLayout profileDataContainer;
    public ImageButton editProfileIcon, backButton, homeIcon;
    public LinearLayout profileOptionsContainer, addAddressInfoContainer;
    public SwitchCompat newslettersSwitch;
    public Button signOutButton;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    /**
     * Comes from the "selectedNavDrawerId" argument or from saved state; onCreateView passes it to
     * the activity's navigation selection.
     */
    public long selectedNavDrawerId;
    public TextView changePasswordText, ordersText, messagesText, addressesText, toolbarTitle, actionTitle, userFullName, userCompanyName, userEmail, newslettersDescription, accountDeletionText, addAddressTitle, plusHomeIcon, addAddressHeader;
    public LoadingDialog loadingDialog;
    public AddressAdapter addressAdapter;
    public RecyclerView addressesRecyclerView;
    public UserData userData = null;
    public String customerId, customerIdentifier;
    /**
     * Kept so onPause can cancel whichever requests still exist; each field is overwritten by the
     * next request of its kind.
     */
    public ApiCall loadProfileCall, signOutCall, savePersonalDetailsCall, updateProfileCall;
    public View changePasswordDivider, messagesDivider;

    /**
     * Dismissed in onPause if it is showing.
     */
    public Dialog pendingDialog = null;

    /**
     * The id is stored under the key that onCreate reads. A fragment created without these
     * arguments and without saved state throws in onCreate.
     */
    public static ProfileFragment newInstance(long id) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putLong("selectedNavDrawerId", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any visible dialog is closed first, so repeated requests leave only one dialog on screen and
     * the field refers to the one shown.
     */
    public final void showLoadingDialog(String text) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = ResourceUtils.createProgressDialog(getContext(), text);
        loadingDialog.show();
    }

    /**
     * Null or empty input shows the add-address prompt instead of the list. In both cases the
     * adapter's items are replaced, so null leaves the adapter empty.
     */
    public final void showAddresses(ArrayList addresses) {
        if (addresses == null || addresses.isEmpty()) {
            addressesRecyclerView.setVisibility(View.GONE);
            addAddressInfoContainer.setVisibility(View.VISIBLE);
        } else {
            addAddressInfoContainer.setVisibility(View.GONE);
            addressesRecyclerView.setVisibility(View.VISIBLE);
        }
        AddressAdapter adapter = (AddressAdapter) addressAdapter;
        adapter.items.clear();
        if (addresses != null) {
            adapter.items.addAll(addresses);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The activity must implement ProfileHost. Otherwise the cast failure is recorded to
     * Crashlytics and rethrown with the activity's name in the message.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbackActivity = (ProfileHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " +
                    ProfileHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments. The ids restored here are overwritten in
        // onCreateView from Preferences, while userData keeps its restored value.
        if (savedInstanceState != null) {
            selectedNavDrawerId = savedInstanceState.getLong("selectedNavDrawerId");
            customerId = savedInstanceState.getString("customerId");
            customerIdentifier = savedInstanceState.getString("customerIdentifier");
            userData = savedInstanceState.getParcelable("userData");
        } else {
            BaseBundle arguments = this.getArguments();
            if (arguments != null) {
                selectedNavDrawerId = arguments.getLong("selectedNavDrawerId");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity mainActivity = (MainActivity) callbackActivity;
        // The second argument is true only when the activity has bottom tabs and they include the
        // menu tab.
        UiUtils.configureActivity(mainActivity, (mainActivity.bottomTabs != null && mainActivity.bottomTabs.contains(MainTab.MENU)), true, 1);

        mainActivity.setNavigationSelection(selectedNavDrawerId, PageLink.URL_ACCOUNT);

        mainActivity.updateTabSelection(Section.PROFILE);

        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);

        // The coordinator is looked up in the activity rather than in this view, so snackbars
        // shown by this fragment attach to the activity's layout.
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.fragment_coordinator_layout);
        backButton = (ImageButton) view.findViewById(R.id.icon1);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        actionTitle = (TextView) view.findViewById(R.id.action_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        profileDataContainer = (RelativeLayout) view.findViewById(R.id.profile_data_container);
        userCompanyName = (TextView) view.findViewById(R.id.user_company_name);
        userFullName = (TextView) view.findViewById(R.id.user_full_name);
        userEmail = (TextView) view.findViewById(R.id.user_email);
        editProfileIcon = (ImageButton) view.findViewById(R.id.edit_profile_icon);
        profileOptionsContainer = (LinearLayout) view.findViewById(R.id.profile_options_container);
        changePasswordText = (TextView) view.findViewById(R.id.change_password);
        changePasswordDivider = view.findViewById(R.id.divider_change_password);
        ordersText = (TextView) view.findViewById(R.id.orders);
        view.findViewById(R.id.divider_orders);
        messagesText = (TextView) view.findViewById(R.id.messages);
        messagesDivider = view.findViewById(R.id.divider_messages);
        addressesText = (TextView) view.findViewById(R.id.addresses);
        addAddressHeader = (TextView) view.findViewById(R.id.add_title);
        addAddressInfoContainer = (LinearLayout) view.findViewById(R.id.add_address_info_container);
        homeIcon = (ImageButton) view.findViewById(R.id.home_icon);
        plusHomeIcon = (TextView) view.findViewById(R.id.plus_home_icon);
        addAddressTitle = (TextView) view.findViewById(R.id.add_address_title);
        addressesRecyclerView = (RecyclerView) view.findViewById(R.id.addresses_recyclerview);
        newslettersSwitch = (SwitchCompat) view.findViewById(R.id.newsletters_switch);
        newslettersDescription = (TextView) view.findViewById(R.id.newsletters_description);
        signOutButton = (Button) view.findViewById(R.id.sign_out);
        accountDeletionText = (TextView) view.findViewById(R.id.account_deletion);

        Context context = inflater.getContext();
        profileDataContainer.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        profileOptionsContainer.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        backButton.setImageResource(R.drawable.icon_triangular_left);
        homeIcon.setImageResource(IconResources.getHomeIcon());
        editProfileIcon.setImageResource(IconResources.getEditIcon());

        // mutate() gives this view its own drawable state, so the stroke colour does not change
        // other views that share the same background.
        GradientDrawable background = (GradientDrawable) plusHomeIcon.getBackground().mutate();
        background.setStroke((int) UiUtils.dpToPx(1f), StoreSettings.getRegularIconsColor(context));

        userCompanyName.setVisibility(StoreSettings.isCorporateAccount() ? View.VISIBLE : View.GONE);

        // Lightspeed shows profile editing, password change and the newsletter switch, and hides
        // the Add header; Shopify does the reverse. Other platforms keep the layout's default
        // visibility.
        if (StoreSettings.getShopType2() == PlatformType.LIGHTSPEED) {
            editProfileIcon.setVisibility(View.VISIBLE);
            addAddressHeader.setVisibility(View.GONE);
            changePasswordText.setVisibility(View.VISIBLE);
            changePasswordDivider.setVisibility(View.VISIBLE);
            newslettersSwitch.setVisibility(View.VISIBLE);
            newslettersDescription.setVisibility(View.VISIBLE);
        } else if (StoreSettings.getShopType2() == PlatformType.SHOPIFY) {
            editProfileIcon.setVisibility(View.GONE);
            addAddressHeader.setVisibility(View.VISIBLE);
            changePasswordText.setVisibility(View.GONE);
            changePasswordDivider.setVisibility(View.GONE);
            newslettersSwitch.setVisibility(View.GONE);
            newslettersDescription.setVisibility(View.GONE);
        }
        // The messages entry and its divider are shown only when the messages page is enabled and
        // its page id is not null.
        messagesText.setVisibility((StoreSettings.isShowMessagesPage2() && (StoreSettings.getPageIdMessages2() != null)) ? View.VISIBLE : View.GONE);
        messagesDivider.setVisibility((StoreSettings.isShowMessagesPage2() && (StoreSettings.getPageIdMessages2() != null)) ? View.VISIBLE : View.GONE);

        // Setup the UI elements
        Context context2 = inflater.getContext();

        toolbarTitle.setText(ResourceUtils.getString(R.string.my_profile));
        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_next_button));
        changePasswordText.setText(ResourceUtils.getString(R.string.change_password));
        ordersText.setText(ResourceUtils.getString(R.string.orders));
        messagesText.setText(ResourceUtils.getString(R.string.messages));
        addressesText.setText(ResourceUtils.getString(R.string.addresses));
        addAddressHeader.setText(ResourceUtils.getString(R.string.add));
        addAddressTitle.setText(ResourceUtils.getString(R.string.add_address));
        signOutButton.setText(ResourceUtils.getString(R.string.sign_out));
        newslettersSwitch.setText(ResourceUtils.getString(R.string.newsletters));
        newslettersDescription.setText(ResourceUtils.getString(R.string.newsletters_description));
        accountDeletionText.setText(ResourceUtils.getString(R.string.account_deletion));

        // The screen starts with the prompt visible and the list hidden until showAddresses
        // receives addresses.
        addressesRecyclerView.setVisibility(View.GONE);
        addAddressInfoContainer.setVisibility(View.VISIBLE);

        this.actionTitle.setVisibility(View.GONE);

        // Set fonts to styling components

        toolbarTitle.setTypeface(load(BOLD));
        this.actionTitle.setTypeface(load(SEMI_BOLD));
        userCompanyName.setTypeface(load(MEDIUM));
        userFullName.setTypeface(load(MEDIUM));
        userEmail.setTypeface(load(MEDIUM));
        changePasswordText.setTypeface(load(SEMI_BOLD));
        ordersText.setTypeface(load(SEMI_BOLD));
        messagesText.setTypeface(load(SEMI_BOLD));
        addressesText.setTypeface(load(SEMI_BOLD));
        addAddressHeader.setTypeface(load(SEMI_BOLD));
        addAddressTitle.setTypeface(load(SEMI_BOLD));
        newslettersSwitch.setTypeface(load(SEMI_BOLD));
        newslettersDescription.setTypeface(load(REGULAR));
        accountDeletionText.setTypeface(load(SEMI_BOLD));
        signOutButton.setTypeface(load(REGULAR));

        // The adapter starts with an empty list and this fragment as its item listener; it uses
        // stable ids and no item animator.
        addressAdapter = new AddressAdapter(new ArrayList<CustomerAddress>(), this);
        ((AddressAdapter) addressAdapter).setHasStableIds(true);
        addressesRecyclerView.setAdapter(addressAdapter);
        addressesRecyclerView.setItemAnimator(null);

        UiUtils.configureRecyclerView(1, addressesRecyclerView);

        // Each listener gets this fragment and an integer code. ProfileClickListener receives
        // codes 0 to 7 here, and AccountActionListener receives 0 for the newsletter switch and 1
        // for account deletion.
        backButton.setOnClickListener(new ProfileClickListener(this, 0));
        changePasswordText.setOnClickListener(new ProfileClickListener(this, 1));
        ordersText.setOnClickListener(new ProfileClickListener(this, 2));
        messagesText.setOnClickListener(new ProfileClickListener(this, 3));
        profileDataContainer.setOnClickListener(new ProfileClickListener(this, 4));
        addAddressHeader.setOnClickListener(new ProfileClickListener(this, 5));
        addAddressInfoContainer.setOnClickListener(new ProfileClickListener(this, 6));
        newslettersSwitch.setOnClickListener(new AccountActionListener(this, context2, 0));
        signOutButton.setOnClickListener(new ProfileClickListener(this, 7));
        accountDeletionText.setOnClickListener(new AccountActionListener(this, context2, 1));

        toolbar.setHapticFeedbackEnabled(false);
        toolbar.setOnTouchListener(new GestureTouchListener(this, context2));

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared here; onAttach sets it again when the fragment is next attached.
        this.callbackActivity = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closes the loading dialog, then cancels each tracked call that exists; a null field
        // means that request was never started.
        dismissLoadingDialog();
        ApiCall call = this.loadProfileCall;
        if (call != null) {
            call.cancel();
        }

        call = this.signOutCall;
        if (call != null) {
            call.cancel();
        }

        call = this.savePersonalDetailsCall;
        if (call != null) {
            call.cancel();
        }

        call = this.updateProfileCall;
        if (call != null) {
            call.cancel();
        }

        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.dismiss();
        }

        Dialog dialog = this.pendingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.pendingDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always fetches the profile again with
        // the ids read in onCreateView.
        loadUserProfile(getContext(), customerId,
                customerIdentifier);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads back.
        outState.putLong("selectedNavDrawerId", selectedNavDrawerId);
        outState.putString("customerId", customerId);
        outState.putString("customerIdentifier", customerIdentifier);
        outState.putParcelable("userData", userData);
    }

    /**
     * When connected, ProfileCallback receives code 2 and the call is stored so onPause can cancel
     * it. When offline nothing is sent, and the retry listener gets the same context and ids with
     * code 1; loadUserProfile uses code 0 with the same listener type.
     */
    public final void updateUserDetails(Context context, String customerId, String customerIdentifier) {
        if (ApptonizeApplication.connectivity.isConnected()) {
            showLoadingDialog(ResourceUtils.getString(R.string.updating_personal_details));

            this.updateProfileCall = ApiClient.getService(0, false).updateProfile(customerId, customerIdentifier);
            this.updateProfileCall.enqueue(new ProfileCallback(this, context, 2));
            return;
        }

        snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener2(this, context, customerId, customerIdentifier, 1));
        snackbar.show();
    }

    /** Yes in the account deletion dialog (handlers.ActionClickListener2): asks for the removal. */
    public final void handleDialogAction(Context context, String customerId, String customerIdentifier) {
        // Goes through updateUserDetails, so the connectivity check and the retry snackbar apply
        // here too.
        updateUserDetails(context, customerId, customerIdentifier);
    }

    public final void loadUserProfile(Context context, String customerId, String customerIdentifier) {
        if (ApptonizeApplication.connectivity.isConnected()) {
            showLoadingDialog(ResourceUtils.getString(R.string.userprofile_loading));

            // Sign-out cannot be clicked while the profile loads, and this method does not enable
            // it again.
            signOutButton.setClickable(false);

            this.loadProfileCall = ApiClient.getService(0, false).getProfile(customerId, customerIdentifier);
            // ProfileCallback gets code 0 for this request, where updateUserDetails passes 2.
            this.loadProfileCall.enqueue(new ProfileCallback(this, context, 0));
        } else {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener2(this, context, customerId, customerIdentifier, 0));
            snackbar.show();
        }
    }

    /**
     * Does nothing if there is no dialog or it is already hidden.
     */
    public final void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * The five customer keys are removed while holding the Preferences class lock, and then the
     * app session is cleared. Opening-page layouts 2, 3 and 4 go to sign-in with OPEN_HOMEPAGE as
     * the follow-up. Any other layout goes to DialogHost when guests are allowed, and otherwise to
     * sign-in with OPEN_MY_PROFILE. Each new fragment gets -1 as its navigation id.
     */
    public final void clearSessionAndNavigate(boolean isGuestPossible) {
        synchronized (Preferences.class) {
            Preferences.remove("customer_id");
            Preferences.remove("customer_identifier");
            Preferences.remove("customer_name");
            Preferences.remove("customer_email");
            Preferences.remove("deleted_recently_purchased_products");
        }
        ApptonizeApplication.clearSession();

        MainActivity activity = (MainActivity) this.callbackActivity;

        if (!(StoreSettings.getOpeningPageLayout2() == OPENINGPAGE_2 ||
                StoreSettings.getOpeningPageLayout2() == OPENINGPAGE_3 ||
                StoreSettings.getOpeningPageLayout2() == OPENINGPAGE_4)) {

            if (!isGuestPossible) {
                activity.replaceFragment(TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_MY_PROFILE, false));
                return;
            }

            activity.replaceFragment(DialogHost.newInstance(-1L));
            return;

        }

        activity.replaceFragment(TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_HOMEPAGE, false));
    }

    public final void savePersonalDetails(Context context, String customerId, String customerIdentifier, String phone, boolean isNewsletterChecked) {
        // When offline, the retry listener also carries the phone number and newsletter choice, so
        // a retry sends the same values.
        if (!ApptonizeApplication.connectivity.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener3(this, context, customerId, customerIdentifier, phone, isNewsletterChecked));
            snackbar.show();
            return;
        }

        showLoadingDialog(ResourceUtils.getString(R.string.updating_personal_details));
        // Example body:
        // {"customerid":"42","customeridentifier":"abc","phonenumber":"123","newsletter":true},
        // though JSONObject may order the keys differently.
        JSONObject params = new JSONObject();
        try {
            params.put("customerid", customerId);
            params.put("customeridentifier", customerIdentifier);
            params.put("phonenumber", phone);
            params.put("newsletter", isNewsletterChecked);
        } catch (JSONException e) {
            UiUtils.logError(e);
        }
        RequestBody body = RequestBodies.create(
                params.toString(),
                MediaType.parse("application/json; charset=utf-8"));

        this.savePersonalDetailsCall = ApiClient.getService(0, false).savePersonalDetails(body);
        // The result callback gets the newsletter choice along with this fragment and context.
        this.savePersonalDetailsCall.enqueue(new FilterResultCallback(this, context, isNewsletterChecked));
    }
}
