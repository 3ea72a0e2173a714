/*
 * Shows a form for editing one stored guest address, either delivery or billing, and fills it from
 * saved preferences. onAttach takes the hosting activity as the ActivityHost listener, onCreate
 * picks up the address type and follow-up action, and onCreateView builds the form. Building the
 * form shows or hides rows according to AppConfig flags and the platform type. It wires the
 * country, region, back and save controls to click handlers, then copies the saved values into the
 * fields. The public field aliases and host let ClickHandler read the typed values when the save
 * action is clicked.
 */
package app.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.UiUtils;
import app.adapter.ClickHandler;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import app.navigation.ActivityHost;
import resources.ResourceUtils;
import config.AppConfig;
import app.snackbar.SnackbarFactory;
import app.analytics.Preferences;
import progress.LoadingIndicator;
import fonts.FontLoader;
import fonts.FontWeight;

public class EditGuestAddressFragment extends Fragment
{
    public static final int UNSET_VALUE = 0;

    public RelativeLayout parentLayout;

    public ImageButton backButton;
    public TextView toolbarTitle;
    public TextView actionTitle;

    public TextView companyNameTitle;
    public EditText companyName;

    public TextView genderTitle;
    public LinearLayout genderContainer;
    public TextView genderValue;
    public ImageButton genderArrowIcon;

    public TextView firstNameTitle;
    public EditText firstName;

    public TextView middleNameTitle;
    public EditText middleName;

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

    /**
     * Restored in onCreate from saved state or from the fragment arguments. It decides which
     * preference keys prefill the form and which toolbar title is shown.
     */
    public AddressType addressType;
    /**
     * Kept only so it survives recreation. It is read and saved here but never acted on in this
     * class.
     */
    public ActionAfter actionAfter;

    /**
     * Holds the hosting activity from onAttach until onDetach, when it is cleared. onCreateView
     * relies on it being set and on it being a MainActivity.
     */
    public ActivityHost listener;
    /** The form's views and host under the names the guest-address check (ClickHandler) uses. */
    public TextView genderField;
    public EditText companyNameField, firstNameField, middleNameField, lastNameField, streetField,
            houseNumberField, houseNumberExtField, postcodeField, cityField, countryField, regionField, phoneField;
    /**
     * Assigned from listener in onCreateView, so it points at the same activity object that
     * listener held when the view was built.
     */
    public ActivityHost host;

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // The cast fails unless the activity implements ActivityHost. The failure is recorded
            // in Crashlytics and then thrown again with a message naming the activity class, so
            // attaching to any other activity stops here.
            listener = (ActivityHost) getActivity();
        }
        catch (ClassCastException error)
        {
            FirebaseCrashlytics.getInstance().recordException(error);
            throw new ClassCastException(getActivity().toString() + " must implement " + ActivityHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so values written in onSaveInstanceState
        // come back after recreation. Arguments are needed only on first creation.
        if (savedInstanceState != null)
        {
            addressType = (AddressType) savedInstanceState.getSerializable("addressType");
            actionAfter = (ActionAfter) savedInstanceState.getSerializable("actionAfter");
        }
        else
        {
            if (getArguments() == null)
            {
                // Creating the fragment for the first time without an arguments bundle is a hard
                // error.
                throw new IllegalArgumentException("getArguments() == null");
            }

            // A missing key yields null. A null addressType then matches neither DELIVERY nor
            // BILLING in the checks below, so the type-specific title and prefill are skipped
            // unless the platform check alone selects the delivery branch.
            addressType = (AddressType) getArguments().getSerializable("addressType");
            actionAfter = (ActionAfter) getArguments().getSerializable("actionAfter");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Besides ActivityHost, the host must be a MainActivity, or this cast throws when the view
        // is created.
        MainActivity activity = (MainActivity) listener;
        UiUtils.updateActivityState(activity, false, false, 1);
        activity.setNavigationSelection(-1L, null);
        activity.updateTabSelection(null);

        View view = inflater.inflate(R.layout.fragment_edit_guest_address, container, false);

        parentLayout = view.findViewById(R.id.parent_layout);

        backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        LoadingIndicator actionProgressBar = view.findViewById(R.id.action_progress_bar);

        companyNameTitle = view.findViewById(R.id.company_name_title);
        companyName = view.findViewById(R.id.company_name);

        genderTitle = view.findViewById(R.id.gender_title);
        genderContainer = view.findViewById(R.id.gender_container);
        genderValue = view.findViewById(R.id.gender_value);
        genderArrowIcon = view.findViewById(R.id.gender_arrow_icon);

        firstNameTitle = view.findViewById(R.id.first_name_title);
        firstName = view.findViewById(R.id.first_name);

        middleNameTitle = view.findViewById(R.id.middle_name_title);
        middleName = view.findViewById(R.id.middle_name);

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
        // These aliases are the same view objects that were just found, not copies, so
        // ClickHandler sees whatever the user has typed. They must be assigned after the
        // findViewById calls, or they would hold null.
        genderField = genderValue;
        companyNameField = companyName;
        firstNameField = firstName;
        middleNameField = middleName;
        lastNameField = lastName;
        streetField = street;
        houseNumberField = houseNumber;
        houseNumberExtField = houseNumberExt;
        postcodeField = postcode;
        cityField = city;
        countryField = country;
        regionField = region;
        phoneField = phoneNumber;
        host = listener;

        Context context = inflater.getContext();

        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        backButton.setImageResource(R.drawable.icon_triangular_left);
        genderArrowIcon.setImageResource(R.drawable.icon_triangular_down);

        // The keyboard action on the company name field follows the same gender-required flag that
        // shows or hides the gender row below: Done when gender is required, Next otherwise.
        companyName.setImeOptions(AppConfig.isGenderRequired() ?
            EditorInfo.IME_ACTION_DONE
            :
            EditorInfo.IME_ACTION_NEXT
        );

        genderTitle.setVisibility(AppConfig.isGenderRequired() ? VISIBLE : GONE);
        genderContainer.setVisibility(AppConfig.isGenderRequired() ? VISIBLE : GONE);

        // The company row needs the config flag plus either a delivery address or the platform
        // type checked second below. Example: flag true, addressType BILLING, that platform type
        // gives true && (false || true), so the row is shown. The same flag with BILLING on any
        // other platform hides it.
        if (AppConfig.isAddCompanyNameToDeliveryAddress2() && (addressType == AddressType.DELIVERY || AppConfig.getShopType2() == PlatformType.SHOPIFY))
        {
            companyNameTitle.setVisibility(VISIBLE);
            companyName.setVisibility(VISIBLE);
        }
        else
        {
            companyNameTitle.setVisibility(GONE);
            companyName.setVisibility(GONE);
        }

        // Two platform types get different field sets. The first shows middle name and
        // house-number extension and hides the phone number; the second does the reverse. Any
        // other platform type leaves these rows and the input type as the layout defines them.
        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED)
        {
            houseNumber.setInputType(InputType.TYPE_CLASS_PHONE);

            middleNameTitle.setVisibility(VISIBLE);
            middleName.setVisibility(VISIBLE);

            phoneNumberTitle.setVisibility(GONE);
            phoneNumber.setVisibility(GONE);

            // The cast assumes the house number container sits in a LinearLayout. A horizontal
            // margin is added at the end so it is spaced from the extension box shown next to it.
            // The other branch sets the margin back to 0 and hides the extension.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) houseNumberContainer.getLayoutParams();
            layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.activity_horizontal_margin));
            houseNumberContainer.setLayoutParams(layoutParams);

            houseNumberExtContainer.setVisibility(VISIBLE);
        }
        else if (AppConfig.getShopType2() == PlatformType.SHOPIFY)
        {
            houseNumber.setInputType(InputType.TYPE_CLASS_TEXT);

            middleNameTitle.setVisibility(GONE);
            middleName.setVisibility(GONE);

            phoneNumberTitle.setVisibility(VISIBLE);
            phoneNumber.setVisibility(VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) houseNumberContainer.getLayoutParams();
            layoutParams.setMarginEnd(0);
            houseNumberContainer.setLayoutParams(layoutParams);

            houseNumberExtContainer.setVisibility(GONE);
        }

        // For the platform type checked second, the delivery key is read even when addressType is
        // BILLING, because that condition is tested first. countryCode stays null only when the
        // type is neither DELIVERY nor BILLING on another platform.
        String countryCode = null;
        if (addressType == AddressType.DELIVERY || AppConfig.getShopType2() == PlatformType.SHOPIFY)
        {
            countryCode = Preferences.getString("delivery_guest_country_code", "");
        }
        else if (addressType == AddressType.BILLING)
        {
            countryCode = Preferences.getString("billing_guest_country_code", "");
        }

        // This branch always has a non-null countryCode, since the same platform condition sent it
        // down the delivery key path above. The region row appears only when
        // SnackbarFactory.findCountry returns a country whose hasRegions() is true. An unknown or
        // empty code hides the row.
        if (AppConfig.getShopType2() == PlatformType.SHOPIFY)
        {
            Country countryInfo = SnackbarFactory.findCountry(countryCode);
            Country latestCountry;
            if (countryInfo != null && countryInfo.hasRegions())
            {
                latestCountry = countryInfo;
            }
            else
            {
                latestCountry = null;
            }

            if (latestCountry != null)
            {
                regionTitle.setVisibility(VISIBLE);
                region.setVisibility(VISIBLE);
            }
            else
            {
                regionTitle.setVisibility(GONE);
                region.setVisibility(GONE);
            }
        }
        else
        {
            regionTitle.setVisibility(GONE);
            region.setVisibility(GONE);
        }

        // The hint text appears only when both the platform type and the phone number format
        // match. In every other case it is set to an empty string, so no hint is shown.
        phoneNumber.setHint(AppConfig.getShopType2() == PlatformType.LIGHTSPEED && AppConfig.getPhoneNumberFormat() == LoyaltyType.LIGHTSPEED_LOYALTY
            ? ResourceUtils.getString(R.string.phonenumber_textinfield)
            : "");

        Context viewContext = inflater.getContext();

        // The same delivery-or-platform test as the prefill below, so the title and the prefilled
        // values always describe the same address. If neither branch matches, the title keeps
        // whatever text the layout sets.
        if (addressType == AddressType.DELIVERY || AppConfig.getShopType2() == PlatformType.SHOPIFY)
        {
            toolbarTitle.setText(ResourceUtils.getString(R.string.delivery_address));
        }
        else if (addressType == AddressType.BILLING)
        {
            toolbarTitle.setText(ResourceUtils.getString(R.string.billing_address));
        }

        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_save_button));

        firstNameTitle.setText(ResourceUtils.getString(R.string.first_name));
        middleNameTitle.setText(ResourceUtils.getString(R.string.middle_name_optional));
        lastNameTitle.setText(ResourceUtils.getString(R.string.last_name));

        streetTitle.setText(ResourceUtils.getString(R.string.street));
        houseNumberTitle.setText(ResourceUtils.getString(R.string.house_number));
        houseNumberExtTitle.setText(ResourceUtils.getString(R.string.house_number_ext));
        postcodeTitle.setText(ResourceUtils.getString(R.string.postcode));
        cityTitle.setText(ResourceUtils.getString(R.string.city));
        countryTitle.setText(ResourceUtils.getString(R.string.country));
        companyNameTitle.setText(ResourceUtils.getString(R.string.company_name));
        phoneNumberTitle.setText(ResourceUtils.getString(R.string.phone_number));
        regionTitle.setText(ResourceUtils.getString(R.string.province));

        genderTitle.setText(ResourceUtils.getString(R.string.gender));

        genderTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        genderValue.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));

        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        companyNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        companyName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        firstNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        firstName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        middleNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        middleName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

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

        // Touches on the gender row go to a PopupTouchListener built with this fragment, the
        // inflater's context and the integer 2.
        genderContainer.setOnTouchListener(new PopupTouchListener(
            this,
            viewContext,
            2
        ));

        // Dropping focus, the cursor and the key listener means the country field cannot be typed
        // into. Only its click listener reacts, and country text changes only through code.
        country.setFocusable(false);
        country.setFocusableInTouchMode(false);
        country.setCursorVisible(false);
        country.setKeyListener(null);
        // The country, region and back controls share one listener class, and each instance gets
        // its own code: 0 for country, 1 for region, 2 for back.
        country.setOnClickListener(new EditGuestAddressClickListener(this, 0));

        // Region is locked the same way as country, so it changes only through its click handler.
        region.setFocusable(false);
        region.setFocusableInTouchMode(false);
        region.setCursorVisible(false);
        region.setKeyListener(null);
        region.setOnClickListener(new EditGuestAddressClickListener(this, 1));

        backButton.setOnClickListener(new EditGuestAddressClickListener(this, 2));

        // Save is handled by ClickHandler with code 11 and this fragment. It reads the field
        // aliases assigned above.
        actionTitle.setOnClickListener(new ClickHandler(11, this, viewContext));

        // Every saved value defaults to an empty string when its key is missing. Company, names,
        // street, house number, postcode and city are loaded for every platform type. Gender,
        // middle name and extension are loaded only for the first platform type, while phone and
        // region are loaded only for the second.
        if (addressType == AddressType.DELIVERY || AppConfig.getShopType2() == PlatformType.SHOPIFY)
        {
            companyName.setText(Preferences.getString("delivery_guest_company_name", ""));
            firstName.setText(Preferences.getString("delivery_guest_first_name", ""));
            lastName.setText(Preferences.getString("delivery_guest_last_name", ""));
            if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED)
            {
                genderValue.setText(Preferences.getString("delivery_guest_gender", ""));
                middleName.setText(Preferences.getString("delivery_guest_middle_name", ""));
                houseNumberExt.setText(Preferences.getString("delivery_guest_extension", ""));
            }
            else if (AppConfig.getShopType2() == PlatformType.SHOPIFY)
            {
                phoneNumber.setText(Preferences.getString("delivery_guest_phone_number", ""));
                String regionCode = Preferences.getString("delivery_guest_region_code", "");
                // The preference stores a region code. The field shows the name returned by
                // SnackbarFactory.getRegionName for that code.
                region.setText(SnackbarFactory.getRegionName(regionCode));
            }

            street.setText(Preferences.getString("delivery_guest_street", ""));
            houseNumber.setText(Preferences.getString("delivery_guest_house_number", ""));
            postcode.setText(Preferences.getString("delivery_guest_zipcode", ""));
            city.setText(Preferences.getString("delivery_guest_city", ""));
            // Country is stored as a code and shown as the name from
            // SnackbarFactory.getCountryName. This is the same delivery key that chose region
            // visibility above.
            country.setText(SnackbarFactory.getCountryName(Preferences.getString("delivery_guest_country_code", "")));
        }
        else if (addressType == AddressType.BILLING)
        {
            // The billing branch mirrors the delivery one with billing_ keys. It is reached only
            // on platform types other than the second, so the phone and region lines inside it are
            // skipped there.
            companyName.setText(Preferences.getString("billing_guest_company_name", ""));
            firstName.setText(Preferences.getString("billing_guest_first_name", ""));
            lastName.setText(Preferences.getString("billing_guest_last_name", ""));
            if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED)
            {
                genderValue.setText(Preferences.getString("billing_guest_gender", ""));
                middleName.setText(Preferences.getString("billing_guest_middle_name", ""));
                houseNumberExt.setText(Preferences.getString("billing_guest_extension", ""));
            }
            else if (AppConfig.getShopType2() == PlatformType.SHOPIFY)
            {
                phoneNumber.setText(Preferences.getString("billing_guest_phone_number", ""));
                String regionCode = Preferences.getString("billing_guest_region_code", "");
                region.setText(SnackbarFactory.getRegionName(regionCode));
            }

            street.setText(Preferences.getString("billing_guest_street", ""));
            houseNumber.setText(Preferences.getString("billing_guest_house_number", ""));
            postcode.setText(Preferences.getString("billing_guest_zipcode", ""));
            city.setText(Preferences.getString("billing_guest_city", ""));
            country.setText(SnackbarFactory.getCountryName(Preferences.getString("billing_guest_country_code", "")));
        }

        return view;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();

        // Clearing the reference means the fragment no longer holds the activity after detaching.
        // Any use of listener before the next onAttach would see null.
        listener = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Both enums are written under the same keys onCreate reads, so a recreated fragment
        // restores them from this bundle without needing its arguments.
        outState.putSerializable("addressType", addressType);
        outState.putSerializable("actionAfter", actionAfter);
    }
}
