/*
 * Shows a form for editing one customer address, fills it from the address passed in, and chooses
 * which fields appear from the configured shop type. The address, the other addresses, the
 * follow-up action and the remove flag arrive as newInstance arguments. onCreate reads them back,
 * preferring saved state over arguments, and onSaveInstanceState writes them out again under the
 * same keys. onCreateView binds every view and sets its visibility, text, font and listener before
 * copying the address values into the fields. Save, remove, back, country and region taps go to
 * separate listener objects, each given this fragment, and onPause cancels any pending calls and
 * dismisses the loader snackbar.
 */
package app.ui;

import app.network.ApiCall;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

import app.analytics.Preferences;
import config.AppConfig;
import app.codec.IconResources;

import com.google.android.material.snackbar.Snackbar;
import resources.ResourceUtils;
import country.CountryCodeChecker;
import progress.LoadingIndicator;
import callbacks.AddressEditListener;
import app.util.UiUtils;
import fonts.FontWeight;
import fonts.FontLoader;

public class EditAddressFragment extends Fragment {
    /**
     * Holds the host activity, cast in onAttach and set to null in onDetach. onCreateView casts it
     * again to MainActivity, so the view can only be built while attached to that activity.
     */
    public AddressEditListener listener;

    public CoordinatorLayout coordinatorLayout;

    public RelativeLayout parentLayout;

    public ImageButton backButton;
    public TextView toolbarTitle;

    public TextView actionTitle;
    /**
     * Hidden by hideActionProgress, which shows actionTitle again in its place.
     */
    public LoadingIndicator actionProgressBar;

    public TextView companyNameTitle;
    public EditText companyName;

    public TextView firstNameTitle;
    public EditText firstName;
    public TextView lastNameTitle;
    public EditText lastName;

    public TextView streetTitle;
    public EditText street;
    public LinearLayout houseNumberContainer;
    public TextView houseNumberTitle;
    public EditText houseNumber;
    public LinearLayout houseNumberExtContainer;
    public TextView houseNumberExtTitle;
    public EditText houseNumberExt;

    public TextView postcodeTitle;
    public EditText postcode;
    public TextView cityTitle;
    public EditText city;

    public TextView countryTitle;
    public EditText country;

    public TextView regionTitle;
    public EditText region;

    public TextView phoneNumberTitle;
    public EditText phoneNumber;

    public LinearLayout defaultTypeContainer;
    public CheckBox defaultCheckbox;
    public TextView removeAddressButton;

    public Customer customer;
    /**
     * onCreateView reads this without a null check, so the arguments or saved state must always
     * carry an address.
     */
    public CustomerAddress addressToEdit;
    public ArrayList<CustomerAddress> otherAddresses;

    public AfterAddressAction actionAfter;

    /**
     * Takes effect only in the shop-type branch that also shows last name, phone and the default
     * checkbox. The other branch hides the remove button whatever this flag says.
     */
    public boolean allowRemoveAddress;

    public static final int UNSET = 0;

    /**
     * Read from Preferences each time the view is created, so the values restored in onCreate are
     * replaced once onCreateView runs.
     */
    public String customerId;
    public String customerIdentifier;

    /**
     * onPause cancels whichever of the two calls is non-null and dismisses loader when it is set.
     */
    public ApiCall pendingRequest;

    public ApiCall pendingLookup;
    public Snackbar loader;

    /**
     * Packs all five inputs into the arguments bundle so the framework can recreate the fragment
     * with them. The keys must match those read in onCreate and written in onSaveInstanceState.
     */
    public static EditAddressFragment newInstance(Customer customer, CustomerAddress addressToEdit, ArrayList<CustomerAddress> otherAddresses, AfterAddressAction actionAfter, boolean allowRemoveAddress) {
        EditAddressFragment fragment = new EditAddressFragment();

        Bundle args = new Bundle();
        args.putParcelable("customer", customer);
        args.putParcelable("addressToEdit", addressToEdit);
        args.putParcelableArrayList("otherAddresses", otherAddresses);
        args.putSerializable("actionAfter", actionAfter);
        args.putBoolean("allowRemoveAddress", allowRemoveAddress);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement AddressEditListener fails here at attach time. The
            // original exception goes to Crashlytics, and the rethrown one names the offending
            // activity.
            listener = (AddressEditListener) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + AddressEditListener.class.getSimpleName());
        }
    }

    @Override
    public final void onDetach() {
        // marks the base lifecycle call as done
        super.onDetach();

        // Drops the activity reference so a detached fragment no longer points at its former host.
        listener = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over arguments. After recreation the fields come from what
        // onSaveInstanceState wrote, including the two customer id values that the arguments never
        // carry.
        if (savedInstanceState != null) {
            customer = savedInstanceState.getParcelable("customer");
            addressToEdit = savedInstanceState.getParcelable("addressToEdit");
            otherAddresses = savedInstanceState.getParcelableArrayList("otherAddresses");
            actionAfter = (AfterAddressAction) savedInstanceState.getSerializable("actionAfter");
            allowRemoveAddress = savedInstanceState.getBoolean("allowRemoveAddress");
            customerId = savedInstanceState.getString("customerId");
            customerIdentifier = savedInstanceState.getString("customerIdentifier");
        }
        else if (getArguments() != null) {
            customer = getArguments().getParcelable("customer");
            addressToEdit = getArguments().getParcelable("addressToEdit");
            otherAddresses = getArguments().getParcelableArrayList("otherAddresses");
            actionAfter = (AfterAddressAction) getArguments().getSerializable("actionAfter");
            allowRemoveAddress = getArguments().getBoolean("allowRemoveAddress");
        } else {
            // Neither saved state nor arguments exist here, so addressToEdit would stay null and
            // onCreateView could not fill the form.
            throw new IllegalArgumentException("getArguments() == null");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Works only when the host is MainActivity. Any other AddressEditListener host throws
        // ClassCastException at this point.
        final MainActivity activity = (MainActivity) listener;

        UiUtils.configureActivity(activity, false, false, 1);

        activity.setNavigationSelection(-1L, null);
        activity.updateTabSelection(null);

        View view = inflater.inflate(R.layout.fragment_edit_address, container, false);

        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);

        // Looked up on the activity rather than on the inflated view, so it finds the host's
        // coordinator layout.
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);

        parentLayout = view.findViewById(R.id.parent_layout);

        backButton = view.findViewById(R.id.icon1);

        toolbarTitle = view.findViewById(R.id.toolbar_title);

        actionTitle = view.findViewById(R.id.action_title);
        actionProgressBar = view.findViewById(R.id.action_progress_bar);

        companyNameTitle = view.findViewById(R.id.company_name_title);
        companyName = view.findViewById(R.id.company_name);

        firstNameTitle = view.findViewById(R.id.first_name_title);
        firstName = view.findViewById(R.id.first_name);
        lastNameTitle = view.findViewById(R.id.last_name_title);
        lastName = view.findViewById(R.id.last_name);

        streetTitle = view.findViewById(R.id.street_title);
        street = view.findViewById(R.id.street);
        houseNumberContainer = view.findViewById(R.id.house_number_container);
        houseNumberTitle = view.findViewById(R.id.house_number_title);
        houseNumber = view.findViewById(R.id.house_number);
        houseNumberExtContainer = view.findViewById(R.id.house_number_ext_container);
        houseNumberExtTitle = view.findViewById(R.id.house_number_ext_title);
        houseNumberExt = view.findViewById(R.id.house_number_ext);

        postcodeTitle = view.findViewById(R.id.postcode_title);
        postcode = view.findViewById(R.id.postcode);
        cityTitle = view.findViewById(R.id.city_title);
        city = view.findViewById(R.id.city);

        countryTitle = view.findViewById(R.id.country_title);
        country = view.findViewById(R.id.country);

        regionTitle = view.findViewById(R.id.region_title);
        region = view.findViewById(R.id.region);

        phoneNumberTitle = view.findViewById(R.id.phone_number_title);
        phoneNumber = view.findViewById(R.id.phone_number);

        defaultTypeContainer = view.findViewById(R.id.default_type_container);
        defaultCheckbox = view.findViewById(R.id.default_checkbox);

        removeAddressButton = view.findViewById(R.id.remove_address);

        Context context = inflater.getContext();

        /*
         * Colors
         */

        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));

        /*
         * Back button
         */

        backButton.setImageResource(IconResources.getBackIcon());

        /*
         * Company name title and field
         */

        if (AppConfig.isAddCompanyNameToDeliveryAddress2() && (addressToEdit.isDeliveryAddress() || AppConfig.getShopType2() == PlatformType.SHOPIFY)) {
            // Reached when the config flag is on and either the address is a delivery address or
            // the shop type is the one that also offers regions. For example, with the flag on, a
            // non-delivery address and the other shop type, control goes to the else and both
            // views are gone.
            companyNameTitle.setVisibility(View.VISIBLE);
            companyName.setVisibility(View.VISIBLE);
        } else {
            companyNameTitle.setVisibility(View.GONE);
            companyName.setVisibility(View.GONE);
        }

        /*
         * Set fields visibility according to config
         */

        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
            // In this shop type the house number takes phone-style input and the extension
            // container is shown. The house number container gets an end margin from the
            // horizontal margin dimension, and last name, phone, default checkbox and remove
            // button are all hidden.
            houseNumber.setInputType(InputType.TYPE_CLASS_PHONE);

            lastNameTitle.setVisibility(View.GONE);
            lastName.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) houseNumberContainer.getLayoutParams();
            layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.activity_horizontal_margin));
            houseNumberContainer.setLayoutParams(layoutParams);

            houseNumberExtContainer.setVisibility(View.VISIBLE);

            phoneNumberTitle.setVisibility(View.GONE);
            phoneNumber.setVisibility(View.GONE);

            defaultTypeContainer.setVisibility(View.GONE);

            removeAddressButton.setVisibility(View.GONE);
        }
        else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
            // Reverses each setting of the branch above: text input, zero end margin with the
            // extension gone, and last name, phone and default checkbox shown. The remove button
            // follows allowRemoveAddress, and a shop type matching neither branch keeps the
            // layout's own defaults.
            houseNumber.setInputType(InputType.TYPE_CLASS_TEXT);

            lastNameTitle.setVisibility(View.VISIBLE);
            lastName.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) houseNumberContainer.getLayoutParams();
            layoutParams.setMarginEnd(0);
            houseNumberContainer.setLayoutParams(layoutParams);

            houseNumberExtContainer.setVisibility(View.GONE);

            phoneNumberTitle.setVisibility(View.VISIBLE);
            phoneNumber.setVisibility(View.VISIBLE);

            defaultTypeContainer.setVisibility(View.VISIBLE);

            removeAddressButton.setVisibility(allowRemoveAddress ? View.VISIBLE : View.GONE);
        }

        if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
            // Offers the region field only when the address's country code resolves to a known
            // country that has regions. An unknown code, which gives null, or a country without
            // regions hides the field.
            Country countryO =  CountryCodeChecker.getCountry(addressToEdit.getCountryCode());
            if (countryO != null && !(!countryO.hasRegions())) {
                regionTitle.setVisibility(View.VISIBLE);
                region.setVisibility(View.VISIBLE);
            }
            else {
                regionTitle.setVisibility(View.GONE);
                region.setVisibility(View.GONE);
            }
        }
        else {
            // Any shop type other than the one tested above never shows a region.
            regionTitle.setVisibility(View.GONE);
            region.setVisibility(View.GONE);
        }

        /*
         * Load and show initial data
         */

        //Phonenumber

        phoneNumber.setHint(
                AppConfig.getShopType2() == PlatformType.LIGHTSPEED &&
                        AppConfig.getPhoneNumberFormat() == LoyaltyType.LIGHTSPEED_LOYALTY ?
                        ResourceUtils.getString(R.string.phonenumber_textinfield) : ""
        );

        // Same inflater context as before; it is handed to the save and remove listeners.
        Context clickContext = inflater.getContext();

        /*
         * Texts
         */

        toolbarTitle.setText(ResourceUtils.getString(R.string.edit_address));
        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_save_button));

        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
            // In this shop type the first-name field holds the attention-of value, which matches
            // how the field is filled further down. A shop type matching neither branch keeps the
            // title from the layout.
            firstNameTitle.setText(ResourceUtils.getString(R.string.for_the_attention_of));
        }
        else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
            firstNameTitle.setText(ResourceUtils.getString(R.string.first_name));
        }

        lastNameTitle.setText(ResourceUtils.getString(R.string.last_name));
        streetTitle.setText(ResourceUtils.getString(R.string.street));
        houseNumberTitle.setText(ResourceUtils.getString(R.string.house_number));
        houseNumberExtTitle.setText(ResourceUtils.getString(R.string.house_number_ext));
        postcodeTitle.setText(ResourceUtils.getString(R.string.postcode));
        cityTitle.setText(ResourceUtils.getString(R.string.city));
        countryTitle.setText(ResourceUtils.getString(R.string.country));
        companyNameTitle.setText(ResourceUtils.getString(R.string.company_name));
        phoneNumberTitle.setText(ResourceUtils.getString(R.string.phone_number));
        defaultCheckbox.setText(ResourceUtils.getString(R.string.default_address_checkbox));
        removeAddressButton.setText(ResourceUtils.getString(R.string.address_remove));
        regionTitle.setText(ResourceUtils.getString(R.string.province));

        /*
         * Fonts
         */

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        // Titles use the semi-bold face and editable fields the regular one, a pattern repeated
        // for every pair below.
        companyNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        companyName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        firstNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        firstName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        lastNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        lastName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        streetTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        street.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        houseNumberTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        houseNumber.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        houseNumberExtTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        houseNumberExt.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        postcodeTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        postcode.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        cityTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        city.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        countryTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        country.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        regionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        region.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        phoneNumberTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        phoneNumber.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        defaultCheckbox.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        removeAddressButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        /*
         * Country and region are picked, not typed
         */

        country.setFocusable(false);
        // With focus and key input removed, this field cannot be typed into, so its text changes
        // only through its click listener. The integer given to each EditAddressClickListener
        // differs for country, region and back.
        country.setFocusableInTouchMode(false);
        country.setCursorVisible(false);
        country.setKeyListener(null);
        country.setOnClickListener(new EditAddressClickListener(this, 0));

        // Gets the same read-only treatment as country, with its own listener instance.
        region.setFocusable(false);
        region.setFocusableInTouchMode(false);
        region.setCursorVisible(false);
        region.setKeyListener(null);
        region.setOnClickListener(new EditAddressClickListener(this, 1));

        /*
         * Listeners
         */

        backButton.setOnClickListener(new EditAddressClickListener(this, 2));
        // Save and remove share one listener class that also receives the inflater context, and
        // the integer passed tells the two apart.
        actionTitle.setOnClickListener(new EditAddressActionClickListener(this, clickContext, 0));
        removeAddressButton.setOnClickListener(new EditAddressActionClickListener(this, clickContext, 1));

        /*
         * Fill in the address
         */

        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
            // The attention-of value fills the first-name field here, and a null extension becomes
            // an empty field rather than being passed on.
            firstName.setText(addressToEdit.getTheAttentionOf());
            houseNumberExt.setText(addressToEdit.getExtension() == null ? "" : addressToEdit.getExtension());
        }
        else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
            firstName.setText(addressToEdit.getFirstName());
            lastName.setText(addressToEdit.getLastName());
            region.setText(CountryCodeChecker.getRegionName(addressToEdit.getRegionCode()));
            // A default address shows as checked and cannot be clicked, so it cannot be unset from
            // this screen. For example, isDefault true gives checked true and clickable false,
            // while a non-default address stays unchecked and can be ticked.
            defaultCheckbox.setChecked(addressToEdit.isDefault());
            defaultCheckbox.setClickable(!addressToEdit.isDefault());
        }

        // Company name and phone fall back to empty text when null. These fields are filled for
        // every shop type, even while hidden.
        companyName.setText(addressToEdit.getCompanyName() == null ? "" : addressToEdit.getCompanyName());
        street.setText(addressToEdit.getStreet());
        houseNumber.setText(addressToEdit.getHouseNumber());
        postcode.setText(addressToEdit.getZipCode());
        city.setText(addressToEdit.getCity());
        // Shows the stored country code as its country name, looked up through CountryCodeChecker.
        country.setText(CountryCodeChecker.getCountryName(addressToEdit.getCountryCode()));
        phoneNumber.setText(addressToEdit.getPhone() != null ? addressToEdit.getPhone() : "");

        return view;
    }

    /**
     * Restores the save action: when the progress bar is showing, it is hidden and the title is
     * made visible and clickable again. When the bar is null, because the view was not built, or
     * is already gone, nothing changes, so repeated calls have no further effect.
     */
    public static void hideActionProgress(EditAddressFragment fragment) {
        View actionProgressBar = fragment.actionProgressBar;
        if (actionProgressBar != null && actionProgressBar.getVisibility() != View.GONE) {
            fragment.actionProgressBar.setVisibility(View.GONE);
            fragment.actionTitle.setVisibility(View.VISIBLE);
            fragment.actionTitle.setClickable(true);
        }
    }

    /**
     * Empties every text field and unticks the default checkbox. It reads the view fields
     * directly, so it needs onCreateView to have bound them, otherwise the first getText call
     * throws.
     */
    public static void clearForm(EditAddressFragment fragment) {
        fragment.companyName.getText().clear();

        fragment.firstName.getText().clear();
        fragment.lastName.getText().clear();

        fragment.street.getText().clear();
        fragment.houseNumber.getText().clear();
        fragment.houseNumberExt.getText().clear();

        fragment.postcode.getText().clear();
        fragment.city.getText().clear();

        fragment.country.getText().clear();

        fragment.region.getText().clear();

        fragment.phoneNumber.getText().clear();

        fragment.defaultCheckbox.setChecked(false);
    }

    @Override
    public final void onPause() {
        // marks the base lifecycle call as done
        super.onPause();

        // Cancelling on pause stops in-flight calls from finishing after the screen is no longer
        // in front. Neither field is cleared afterwards, so a later pause can cancel an already
        // cancelled call.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (pendingLookup != null) {
            pendingLookup.cancel();
        }

        // Read once into a local so that the null check and the dismiss act on the same object.
        Snackbar loader = this.loader;
        if (loader != null) {
            loader.dismiss();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the keys onCreate reads, plus the two customer id values, so a recreated fragment
        // restores the address being edited instead of falling back to the arguments.
        outState.putParcelable("customer", customer);
        outState.putParcelable("addressToEdit", addressToEdit);
        outState.putParcelableArrayList("otherAddresses", otherAddresses);
        outState.putSerializable("actionAfter", actionAfter);
        outState.putBoolean("allowRemoveAddress", allowRemoveAddress);
        outState.putString("customerId", customerId);
        outState.putString("customerIdentifier", customerIdentifier);
    }
}
