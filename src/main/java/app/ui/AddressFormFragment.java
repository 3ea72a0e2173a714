/*
 * Builds the delivery address form. onAttach takes the host activity as AddressFormHost, logging
 * and rethrowing if the cast fails. onCreateView inflates the layout and binds every label and
 * input into public fields. It then shows or hides fields based on StoreSettings flags and the
 * platform type, and prefills the country from the first default country in AppConfig. Country and
 * region are read-only and open pickers through ClickActionListener, and the done button goes to
 * ClickHandler, which gets this fragment and reads its public fields. onDetach clears callback, so
 * anything using callback must run between attach and detach.
 */
package app.ui;

import android.os.Bundle;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import app.adapter.ClickHandler;
import app.codec.StoreSettings;
import callbacks.AddressFormHost;
import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import resources.ResourceUtils;
import app.util.UiUtils;
import progress.LoadingIndicator;

public class AddressFormFragment extends Fragment {

	public static final int NO_VALUE = 0;

	// UI
	public RelativeLayout parentLayout;
	public ImageButton backButton;
	public TextView toolbarTitle;
	public TextView actionTitle;

	public TextView companyNameTitle;
	public EditText companyNameField;

	public TextView genderTitle;
	public LinearLayout genderContainer;
	public TextView genderValue;
	public ImageButton genderArrow;

	public TextView firstNameTitle;
	public EditText firstNameField;

	public TextView middleNameTitle;
	public EditText middleNameField;

	public TextView lastNameTitle;
	public EditText lastNameField;

	public TextView streetTitle;
	public EditText streetField;

	public LinearLayout houseNumberContainer;
	public TextView houseNumberTitle;
	public EditText houseNumberField;

	public LinearLayout houseNumberExtContainer;
	public TextView houseNumberExtTitle;
	public EditText houseNumberExtField;

	public TextView postcodeTitle;
	public EditText postcodeField;

	public TextView cityTitle;
	public EditText cityField;

	public TextView countryTitle;
	public EditText countryField;

	public TextView regionTitle;
	public EditText regionField;

	public TextView phoneTitle;
	public EditText phoneField;

	public TextView mobileTitle;
	public EditText mobileField;

	public TextView emailTitle;
	public EditText emailField;

	public Button doneButton;

	// Fields
	public AddressFormHost callback;
	/** The gender, mobile field and host under the names the guest-details check (ClickHandler) uses. */
	public TextView genderField;
	public EditText mobilePhoneField;
	public AddressFormHost host;

	/**
	 * The cast uses getActivity() rather than the context argument. A host that does not implement
	 * AddressFormHost is recorded in Crashlytics, and the fragment fails with a new
	 * ClassCastException that names the activity and the required interface.
	 */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		try {
			callback = (AddressFormHost) getActivity();
		} catch (ClassCastException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			throw new ClassCastException(getActivity().toString() + " must implement " + AddressFormHost.class.getSimpleName());
		}
	}

	/**
	 * Relies on onAttach having set callback, and casts it to MainActivity, so the host must be a
	 * MainActivity as well as an AddressFormHost or this throws ClassCastException.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainActivity mainActivity = (MainActivity) callback;
		UiUtils.setupActivity(mainActivity, false, false, 1);
		mainActivity.setNavigationSelection(-1, null);
		mainActivity.updateTabSelection(null);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_add_guest_address, container, false);

		parentLayout = view.findViewById(R.id.parent_layout);
		backButton = view.findViewById(R.id.icon1);
		toolbarTitle = view.findViewById(R.id.toolbar_title);
		actionTitle = view.findViewById(R.id.action_title);

		companyNameTitle = view.findViewById(R.id.company_name_title);
		companyNameField = view.findViewById(R.id.company_name);

		genderTitle = view.findViewById(R.id.gender_title);
		genderContainer = view.findViewById(R.id.gender_container);
		genderValue = view.findViewById(R.id.gender_value);
		genderArrow = view.findViewById(R.id.gender_arrow_icon);

		firstNameTitle = view.findViewById(R.id.first_name_title);
		firstNameField = view.findViewById(R.id.first_name);

		middleNameTitle = view.findViewById(R.id.middle_name_title);
		middleNameField = view.findViewById(R.id.middle_name);

		lastNameTitle = view.findViewById(R.id.last_name_title);
		lastNameField = view.findViewById(R.id.last_name);

		streetTitle = view.findViewById(R.id.street_title);
		streetField = view.findViewById(R.id.street);

		houseNumberContainer = view.findViewById(R.id.house_number_container);
		houseNumberTitle = view.findViewById(R.id.house_number_title);
		houseNumberField = view.findViewById(R.id.house_number);

		houseNumberExtContainer = view.findViewById(R.id.house_number_ext_container);
		houseNumberExtTitle = view.findViewById(R.id.house_number_ext_title);
		houseNumberExtField = view.findViewById(R.id.house_number_ext);

		postcodeTitle = view.findViewById(R.id.postcode_title);
		postcodeField = view.findViewById(R.id.postcode);

		cityTitle = view.findViewById(R.id.city_title);
		cityField = view.findViewById(R.id.city);

		countryTitle = view.findViewById(R.id.country_title);
		countryField = view.findViewById(R.id.country);

		regionTitle = view.findViewById(R.id.region_title);
		regionField = view.findViewById(R.id.region);

		phoneTitle = view.findViewById(R.id.phone_number_title);
		phoneField = view.findViewById(R.id.phone_number);

		mobileTitle = view.findViewById(R.id.mobile_phone_number_title);
		mobileField = view.findViewById(R.id.mobile_phone_number);

		emailTitle = view.findViewById(R.id.email_title);
		emailField = view.findViewById(R.id.email);
		// These aliases refer to the same objects as genderValue, mobileField and callback, so
		// ClickHandler sees the live views and host. They are only assigned here, so they stay
		// null until onCreateView has run.
		genderField = genderValue;
		mobilePhoneField = mobileField;
		host = callback;
		doneButton = view.findViewById(R.id.done_button);

		LoadingIndicator progressBar = view.findViewById(R.id.progress_bar);

		Context context = inflater.getContext();
		// The background colour comes from the store settings for this context rather than from
		// the layout.
		parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
		backButton.setImageResource(R.drawable.icon_triangular_left);
		genderArrow.setImageResource(R.drawable.icon_triangular_down);

		// Company name uses Done when the gender row is shown, because that row is a touch-driven
		// picker rather than a text field the keyboard could move to; otherwise it uses Next.
		companyNameField.setImeOptions(StoreSettings.isGenderEnabled() ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
		genderTitle.setVisibility(StoreSettings.isGenderEnabled() ? View.VISIBLE : View.GONE);
		genderContainer.setVisibility(StoreSettings.isGenderEnabled() ? View.VISIBLE : View.GONE);

		// Phone is shown when the store enables it or, whatever the flag says, when the platform
		// is Shopify. Mobile depends only on its own flag.
		phoneTitle.setVisibility(StoreSettings.isPhoneNumberEnabled() || StoreSettings.getPlatformType() == PlatformType.SHOPIFY ? View.VISIBLE : View.GONE);
		phoneField.setVisibility(StoreSettings.isPhoneNumberEnabled() || StoreSettings.getPlatformType() == PlatformType.SHOPIFY ? View.VISIBLE : View.GONE);
		mobileTitle.setVisibility(StoreSettings.isMobilePhoneNumberEnabled() ? View.VISIBLE : View.GONE);
		mobileField.setVisibility(StoreSettings.isMobilePhoneNumberEnabled() ? View.VISIBLE : View.GONE);

		if (StoreSettings.isCompanyNameEnabled()) {
			companyNameTitle.setVisibility(View.VISIBLE);
			companyNameField.setVisibility(View.VISIBLE);
		} else {
			companyNameTitle.setVisibility(View.GONE);
			companyNameField.setVisibility(View.GONE);
		}


		// Lightspeed gets a phone-style keypad for the house number, a visible middle name, a
		// house-number extension and an end margin separating the two number boxes. Shopify gets
		// free text, no middle name or extension, and zero margin. Any other platform keeps the
		// layout defaults. The cast requires the house-number container's parent to be a
		// LinearLayout.
		if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
			houseNumberField.setInputType(InputType.TYPE_CLASS_PHONE);
			middleNameTitle.setVisibility(View.VISIBLE);
			middleNameField.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
				houseNumberContainer.getLayoutParams();
			layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.activity_horizontal_margin));
			houseNumberContainer.setLayoutParams(layoutParams);

			houseNumberExtContainer.setVisibility(View.VISIBLE);
		} else if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
			houseNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
			middleNameTitle.setVisibility(View.GONE);
			middleNameField.setVisibility(View.GONE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
				houseNumberContainer.getLayoutParams();
			layoutParams.setMarginEnd(0);
			houseNumberContainer.setLayoutParams(layoutParams);

			houseNumberExtContainer.setVisibility(View.GONE);
		}

		// Region starts hidden; the default-country step below may show it again.
		regionTitle.setVisibility(View.GONE);
		regionField.setVisibility(View.GONE);

		// The phone hint appears only for a Lightspeed store with Lightspeed loyalty; in every
		// other case the hint is an empty string.
		boolean enabled = StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED &&
			StoreSettings.getLoyaltyType() == LoyaltyType.LIGHTSPEED_LOYALTY;
		phoneField.setHint(enabled ? ResourceUtils.getString(R.string.phonenumber_textinfield) : "");

		// Set strings
		Context titleContext = inflater.getContext();
		// Labels are resolved through ResourceUtils without passing a context, unlike the
		// listeners further down, which receive titleContext.
		toolbarTitle.setText(ResourceUtils.getString(R.string.delivery_address));
		actionTitle.setText(ResourceUtils.getString(R.string.toolbar_next_button));
		firstNameTitle.setText(ResourceUtils.getString(R.string.first_name));
		middleNameTitle.setText(ResourceUtils.getString(R.string.middle_name_optional));
		lastNameTitle.setText(ResourceUtils.getString(R.string.last_name));
		phoneTitle.setText(ResourceUtils.getString(R.string.phone_number));
		mobileTitle.setText(ResourceUtils.getString(R.string.mobile_phone_number));
		emailTitle.setText(ResourceUtils.getString(R.string.email_address));
		streetTitle.setText(ResourceUtils.getString(R.string.street));
		houseNumberTitle.setText(ResourceUtils.getString(R.string.house_number));
		houseNumberExtTitle.setText(ResourceUtils.getString(R.string.house_number_ext));
		postcodeTitle.setText(ResourceUtils.getString(R.string.postcode));
		cityTitle.setText(ResourceUtils.getString(R.string.city));
		countryTitle.setText(ResourceUtils.getString(R.string.country));
		doneButton.setText(ResourceUtils.getString(R.string.done));
		companyNameTitle.setText(ResourceUtils.getString(R.string.company_name));
		regionTitle.setText(ResourceUtils.getString(R.string.province));
		genderTitle.setText(ResourceUtils.getString(R.string.gender));

		// Set default country
		if (UiUtils.isEmpty(countryField)) {
			// Runs only while the country field is empty and takes the first country flagged as
			// default. If no country is flagged, the field stays empty and region stays hidden.
			// Example: a default country with regions shows region on a Shopify store, but the
			// same country on a Lightspeed store keeps it hidden.
			List<Country> countryList = AppConfig.getCountries();
			for (Country i : countryList) {
				if (i.isDefaultCountry()) {
					countryField.setText(i.getName());
					// Region is cleared whenever a country is written, so a value cannot outlive
					// the country it belonged to.
					regionField.setText("");
					if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY && i.hasRegions()) {
						regionTitle.setVisibility(View.VISIBLE);
						regionField.setVisibility(View.VISIBLE);
					} else {
						regionTitle.setVisibility(View.GONE);
						regionField.setVisibility(View.GONE);
					}
					// Stops at the first match, so if several countries are flagged default the
					// earliest in the list wins.
					break;
				}
			}
		}

		// The toolbar action title is given text above but stays hidden; submitting goes through
		// the done button.
		actionTitle.setVisibility(View.GONE);

		// Titles use semi-bold, inputs and the done button use regular, and the toolbar title uses
		// bold.
		genderTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		genderValue.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
		actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		companyNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		companyNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		firstNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		firstNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		middleNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		middleNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		lastNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		lastNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		streetTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		streetField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		houseNumberTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		houseNumberField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		houseNumberExtTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		houseNumberExtField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		postcodeTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		postcodeField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		cityTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		cityField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		countryTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		countryField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		regionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		regionField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		phoneTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		phoneField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		mobileTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		mobileField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		emailTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		emailField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		doneButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

		// Set listeners
		genderContainer.setOnTouchListener(new PopupTouchListener(this, titleContext, 0));

		// Country and region lose focus, cursor and key listener, so the keyboard never opens and
		// a tap reaches the click listener instead. The same ClickActionListener class is built
		// with 0 for country, 1 for region and 2 for back to choose its action.
		countryField.setFocusable(false);
		countryField.setFocusableInTouchMode(false);
		countryField.setCursorVisible(false);
		countryField.setKeyListener(null);
		countryField.setOnClickListener(new ClickActionListener(this, 0));

		regionField.setFocusable(false);
		regionField.setFocusableInTouchMode(false);
		regionField.setCursorVisible(false);
		regionField.setKeyListener(null);
		regionField.setOnClickListener(new ClickActionListener(this, 1));

		backButton.setOnClickListener(new ClickActionListener(this, 2));
		// ClickHandler receives this fragment and titleContext. It is what reads the form fields,
		// including the aliases set above, when the user taps done.
		doneButton.setOnClickListener(new ClickHandler(7, this, titleContext));

		return view;
	}

	/**
	 * Clears callback so the detached fragment no longer reaches the activity through it; the next
	 * onAttach sets it again.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		callback = null;
	}
}
