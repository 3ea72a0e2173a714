/*
 * Shows a registration form whose fields depend on store settings, checks the entered values, and
 * sends them as a JSON registration request. onAttach takes the listener from the parent fragment,
 * onCreate reads the nav drawer id, the follow-up action and, after a restore, the customer type,
 * and onCreateView binds every widget and sets which ones are visible, their labels, fonts and
 * input listeners. attemptRegister validates the form, swaps the register button for a progress
 * bar, builds the body and enqueues the call with a SignUpCallback. hideProgressBar undoes that
 * swap, and onPause cancels the pending call. The touch, editor and click listeners are all built
 * with this fragment, so they share its public widget fields and customerType.
 */
package app.ui;

import app.http.RequestBodies;
import app.network.ApiCall;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType;
import nl.galnolix.galnolix.app.model.gson.startup.PageType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ClickHandler;
import com.google.android.material.snackbar.Snackbar;
import app.codec.ApiClient;
import app.codec.StoreSettings;
import progress.LoadingIndicator;
import fonts.FontWeight;
import app.snackbar.SnackbarFactory;
import fonts.FontLoader;
import resources.ResourceUtils;
import app.util.UiUtils;

/**
 * Fragment for registration.
 * The parent fragment that contains this fragment has to implement
 * the {@link RegisterListener} interface.
 */
public class RegisterFragment extends Fragment {

    public static final int defaultState = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * How to proceed after a successful registration.
     */
    public ActionAfter actionAfter;

    /**
     * Currently selected nav drawer item.
     */
    public long selectedNavDrawerId;

    /**
     * The registration call currently in progress.
     */
    public ApiCall pendingCall;

    /**
     * Looked up by id in onCreateView and may be null if the layout has no such view, which is why
     * attemptRegister and hideProgressBar check it before use.
     */
    public LoadingIndicator progressBar;

    /**
     * Set in onAttach only when there is a parent fragment, so it stays null otherwise; onDetach
     * clears it again.
     */
    public RegisterListener listener;

    //Fields
    public RelativeLayout parentLayout;
    /**
     * Each title/input pair below is bound in onCreateView, and a pair is always shown or hidden
     * together according to StoreSettings or the customer type.
     */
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
    public TextView phoneNumberTitle;
    public EditText phoneNumber;
    public TextView mobilePhoneNumberTitle;
    public EditText mobilePhoneNumber;

    public TextView emailTitle;
    public EditText email;
    public TextView passwordTitle;
    public EditText password;
    public Button registerButton;
    public TextView customerTypeTitle;
    public LinearLayout customerTypeContainer;
    public TextView customerTypeValue;
    public ImageButton customerTypeArrowIcon;
    public TextView companyNameTitle;
    public EditText companyName;
    public TextView vatTitle;
    public EditText vat;
    public TextView chamberOfCommerceTitle;
    public EditText chamberOfCommerce;
    /**
     * Found in the host activity rather than in this fragment's view, and used as the anchor for
     * the no-connection snackbar.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Kept so that onPause can dismiss a snackbar that is still showing.
     */
    public Snackbar snackbar;

    /**
     * Current account type choice
     */
    public AccountType customerType = AccountType.PERSONAL;

    /**
     * Casts the parent fragment to RegisterListener. With no parent fragment the cast is skipped
     * and listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment headInstance = getParentFragment();
        if (headInstance != null) {
            try {
                listener = (RegisterListener) headInstance;
            } catch (ClassCastException e) {
                // The failed cast is recorded to Crashlytics first, then rethrown with a message
                // naming the parent and the required interface, so attaching under a wrong parent
                // crashes at once.
                FirebaseCrashlytics.getInstance().recordException(e);
                throw new ClassCastException(headInstance.toString() + " must implement " + RegisterListener.class.getSimpleName());
            }
        }
    }


    /**
     * Saved state takes priority over arguments. customerType is read only from saved state, so on
     * a fresh start it keeps its PERSONAL default until onCreateView may override it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedNavDrawerId = savedInstanceState.getLong("selectedNavDrawerId");
            actionAfter = (ActionAfter) savedInstanceState.getSerializable("actionAfter");
            // Read under the same key that onSaveInstanceState writes; the other two keys match
            // the argument keys read below.
            customerType = (AccountType) savedInstanceState
                    .getSerializable("selectedCustomerType");
        } else {
            Bundle args = getArguments();
            if (args == null) {
                // Arguments are required on a first creation; without them the fragment fails here
                // rather than running with a zero drawer id and no follow-up action.
                throw new IllegalArgumentException("getArguments() == null");
            }
            selectedNavDrawerId = args.getLong("selectedNavDrawerId");
            actionAfter = (ActionAfter) args.getSerializable("actionAfter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first, then visibility, customer type, hint, labels, fonts and listeners
        // are applied, and each later step relies on the fields bound here.
        View v = inflater.inflate(R.layout.fragment_tab_register, container, false);
        final Context context = inflater.getContext();

        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        parentLayout = v.findViewById(R.id.parent_layout);
        genderTitle = v.findViewById(R.id.gender_title);
        genderContainer = v.findViewById(R.id.gender_container);
        genderValue = v.findViewById(R.id.gender_value);
        genderArrowIcon = v.findViewById(R.id.gender_arrow_icon);
        firstNameTitle = v.findViewById(R.id.first_name_title);
        firstName = v.findViewById(R.id.first_name);
        middleNameTitle = v.findViewById(R.id.middle_name_title);
        middleName = v.findViewById(R.id.middle_name);
        lastNameTitle = v.findViewById(R.id.last_name_title);
        lastName = v.findViewById(R.id.last_name);
        phoneNumberTitle = v.findViewById(R.id.phone_number_title);
        phoneNumber = v.findViewById(R.id.phone_number);
        mobilePhoneNumberTitle = v.findViewById(R.id.mobile_phone_number_title);
        mobilePhoneNumber = v.findViewById(R.id.mobile_phone_number);

        emailTitle = v.findViewById(R.id.email_title);
        email = v.findViewById(R.id.email);
        passwordTitle = v.findViewById(R.id.password_title);
        password = v.findViewById(R.id.password);
        customerTypeTitle = v.findViewById(R.id.customer_type_title);
        customerTypeContainer = v.findViewById(R.id.customer_type_container);
        customerTypeValue = v.findViewById(R.id.customer_type_value);
        customerTypeArrowIcon = v.findViewById(R.id.customer_type_arrow_icon);
        companyNameTitle = v.findViewById(R.id.company_name_title);
        companyName = v.findViewById(R.id.company_name);
        vatTitle = v.findViewById(R.id.vat_title);
        vat = v.findViewById(R.id.vat);
        chamberOfCommerceTitle = v.findViewById(R.id.chamber_of_commerce_title);
        chamberOfCommerce = v.findViewById(R.id.chamber_of_commerce);
        registerButton = v.findViewById(R.id.register);
        progressBar = v.findViewById(R.id.progress_bar);

        //Set background color of screen to our chosen background color
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));

        // drop down icons
        genderArrowIcon.setImageResource(R.drawable.icon_triangular_down);
        customerTypeArrowIcon.setImageResource(R.drawable.icon_triangular_down);

        // Each optional field hides its title and its input together, so the form has no orphan
        // labels; the same required flags decide below whether the field is validated and sent.
        genderTitle.setVisibility(StoreSettings.isGenderRequired() ? View.VISIBLE : View.GONE);
        genderContainer.setVisibility(StoreSettings.isGenderRequired() ? View.VISIBLE : View.GONE);
        // The middle name row is hidden only for the SHOPIFY platform and shown for every other
        // platform.
        middleNameTitle.setVisibility(StoreSettings.getShopType2() != PlatformType.SHOPIFY ? View.VISIBLE : View.GONE);
        middleName.setVisibility(StoreSettings.getShopType2() != PlatformType.SHOPIFY ? View.VISIBLE : View.GONE);
        phoneNumberTitle.setVisibility(StoreSettings.isPhoneNumberRequired() ? View.VISIBLE : View.GONE);
        phoneNumber.setVisibility(StoreSettings.isPhoneNumberRequired() ? View.VISIBLE : View.GONE);
        mobilePhoneNumberTitle.setVisibility(StoreSettings.isMobilePhoneNumberRequired() ? View.VISIBLE : View.GONE);
        mobilePhoneNumber.setVisibility(StoreSettings.isMobilePhoneNumberRequired() ? View.VISIBLE : View.GONE);

        // Opening page layouts 3 and 4 always use BUSINESS; every other layout keeps the type
        // restored in onCreate or chosen by the user, which starts as PERSONAL.
        if (StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 || StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_4) {
            customerType = AccountType.BUSINESS;
        }

        // Only corporate accounts can show business fields. On opening pages 3 and 4 the type
        // selector is hidden, because the type was forced to BUSINESS just above.
        if (StoreSettings.isCorporateAccount()) {
            //Depending on settings show or hide certain fields
            customerTypeTitle.setVisibility(
                    StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 || StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_4 ? View.GONE : View.VISIBLE);
            customerTypeContainer.setVisibility(StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 || StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_4 ? View.GONE : View.VISIBLE);
            // Runs after the page 3/4 override, so a forced BUSINESS type already shows the
            // company name, VAT and chamber of commerce rows here.
            updateCustomerType(customerType);
        } else {
            // Without a corporate account every business row is hidden and updateCustomerType is
            // never called, so customerTypeValue keeps its layout text.
            customerTypeTitle.setVisibility(View.GONE);
            customerTypeContainer.setVisibility(View.GONE);
            companyNameTitle.setVisibility(View.GONE);
            companyName.setVisibility(View.GONE);
            vatTitle.setVisibility(View.GONE);
            vat.setVisibility(View.GONE);
            chamberOfCommerceTitle.setVisibility(View.GONE);
            chamberOfCommerce.setVisibility(View.GONE);
        }

        //Add optional placeholders
        phoneNumber.setHint(StoreSettings.getShopType2() == PlatformType.LIGHTSPEED && StoreSettings.getPhoneNumberFormat() == LoyaltyType.LIGHTSPEED_LOYALTY
                ? ResourceUtils.getString(R.string.phonenumber_textinfield)
                : "");

        //Set rows
        passwordTitle.setText(ResourceUtils.getString(R.string.password));
        firstNameTitle.setText(ResourceUtils.getString(R.string.first_name));
        middleNameTitle.setText(ResourceUtils.getString(R.string.middle_name_optional));
        lastNameTitle.setText(ResourceUtils.getString(R.string.last_name));
        phoneNumberTitle.setText(ResourceUtils.getString(R.string.phone_number));
        mobilePhoneNumberTitle.setText(ResourceUtils.getString(R.string.mobile_phone_number));
        emailTitle.setText(ResourceUtils.getString(R.string.email_address));
        registerButton.setText(ResourceUtils.getString(R.string.register));
        customerTypeTitle.setText(ResourceUtils.getString(R.string.customer_type));
        companyNameTitle.setText(ResourceUtils.getString(R.string.company_name_business));
        vatTitle.setText(ResourceUtils.getString(R.string.vat));
        chamberOfCommerceTitle.setText(ResourceUtils.getString(R.string.chamber_of_commerce));
        genderTitle.setText(ResourceUtils.getString(R.string.gender));

        //Set fonts
        genderTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        genderValue.setTypeface(FontLoader.load(FontWeight.REGULAR));
        firstNameTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        firstName.setTypeface(FontLoader.load(FontWeight.REGULAR));
        middleNameTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        middleName.setTypeface(FontLoader.load(FontWeight.REGULAR));
        lastNameTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        lastName.setTypeface(FontLoader.load(FontWeight.REGULAR));
        phoneNumberTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        phoneNumber.setTypeface(FontLoader.load(FontWeight.REGULAR));
        mobilePhoneNumberTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        mobilePhoneNumber.setTypeface(FontLoader.load(FontWeight.REGULAR));
        emailTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        email.setTypeface(FontLoader.load(FontWeight.REGULAR));
        passwordTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        password.setTypeface(FontLoader.load(FontWeight.REGULAR));
        customerTypeTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        customerTypeValue.setTypeface(FontLoader.load(FontWeight.REGULAR));
        companyNameTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        companyName.setTypeface(FontLoader.load(FontWeight.REGULAR));
        vatTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        vat.setTypeface(FontLoader.load(FontWeight.REGULAR));
        chamberOfCommerceTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        chamberOfCommerce.setTypeface(FontLoader.load(FontWeight.REGULAR));
        registerButton.setTypeface(FontLoader.load(FontWeight.REGULAR));

        //Add the listener
        genderContainer.setOnTouchListener(new PopupTypeTouchListener(this, context, 0));
        // Same listener class as the gender container, told apart only by the last argument: 1
        // here, 0 there.
        customerTypeContainer.setOnTouchListener(new PopupTypeTouchListener(this, context, 1));
        // The editor action listener sits on the chamber of commerce field, the last business
        // input bound above.
        chamberOfCommerce.setOnEditorActionListener(new EditorActionListener(this, inflater.getContext(), 3));
        // Register button clicks go to a ClickHandler that gets this fragment and the context.
        registerButton.setOnClickListener(new ClickHandler(19, this, inflater.getContext()));

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the parent fragment so that it is not held after detach.
        listener = null;
    }

    /**
     * A registration request still in flight is cancelled whenever the fragment pauses.
     * pendingCall is not cleared, and the progress bar is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onCreate reads back on restore; text typed into the fields is not
        // written here.
        outState.putLong("selectedNavDrawerId", selectedNavDrawerId);
        outState.putSerializable("actionAfter", actionAfter);
        outState.putSerializable("selectedCustomerType", customerType);
    }

    /**
     * Validates the input after the user clicks the "REGISTER" button and sends the
     * registration request. Errors are presented on the fields if validation fails.
     */
    public void attemptRegister(final Context context) {
        // Reset errors.
        genderValue.setError(null);
        // Errors from an earlier attempt are cleared first so that only the current failures show.
        // Middle name and VAT never get an error and are not reset.
        firstName.setError(null);
        lastName.setError(null);
        phoneNumber.setError(null);
        mobilePhoneNumber.setError(null);
        email.setError(null);
        password.setError(null);
        companyName.setError(null);
        chamberOfCommerce.setError(null);

        // Store values at the time of the registration attempt.
        String emailStr;
        // The password is taken as typed, without trimming, while the email is trimmed for its
        // checks.
        String passwordStr = password.getText().toString();
        // A gender that is blank or only whitespace becomes null.
        String gender = genderValue.getText().toString().trim().isEmpty() ? null : genderValue.getText().toString().trim();
        String middleNameStr = null;
        String firstNameStr;
        String lastNameStr;
        String phoneNumberStr = null;
        String mobilePhoneNumberStr = null;
        String companyNameStr = null;
        String vatNumberStr = null;
        String cocNumberStr = null;

        // The checks below run from the bottom of the form upwards and each failure overwrites
        // focusView, so the top-most failing field gets focus. Example: with email and first name
        // both empty, email sets focusView first and first name replaces it, so first name is
        // focused.
        boolean cancel = false;
        View focusView = null;

        /*
         * If the opening page layout is 3 and the customer is a business
         */
        if (StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 && this.customerType == AccountType.BUSINESS) {
            //Check if the field is empty
            if (TextUtils.isEmpty(chamberOfCommerce.getText().toString())) {
                //Show an error on the field
                chamberOfCommerce.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = chamberOfCommerce;
                cancel = true;
            }
        }

        // Company name and chamber of commerce are required only on opening page 3 with a BUSINESS
        // type; page 4 also forces BUSINESS but does not require them.
        if (StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 && this.customerType == AccountType.BUSINESS) {
            //Check if the field is empty
            if (TextUtils.isEmpty(companyName.getText().toString())) {
                //Show an error on the field
                companyName.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = companyName;
                cancel = true;
            }
        }

        // Example: "abc12" has length 5 and fails, "abc123" passes.
        if (!isPasswordValid(password.getText().toString())) {
            password.setError(ResourceUtils.getString(R.string.error_password_invalid));
            focusView = password;
            cancel = true;
        }

        // Runs after the length check, so an empty password shows the required message in place of
        // the invalid one.
        if (TextUtils.isEmpty(password.getText().toString())) {
            password.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = password;
            cancel = true;
        }

        // The format check runs on the trimmed address, before the empty check, so when both fail
        // the required message wins.
        if (!ApiClient.isValidEmail(email.getText().toString().trim())) {
            email.setError(ResourceUtils.getString(R.string.error_email_invalid));
            focusView = email;
            cancel = true;
        }

        if (UiUtils.isEmpty(email)) {
            email.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = email;
            cancel = true;
        }

        // Mobile and phone numbers are checked only when the store settings require them, the same
        // flags that show their rows.
        if (StoreSettings.isMobilePhoneNumberRequired() && UiUtils.isEmpty(mobilePhoneNumber)) {
            mobilePhoneNumber.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = mobilePhoneNumber;
            cancel = true;
        }

        if (StoreSettings.isPhoneNumberRequired() && UiUtils.isEmpty(phoneNumber)) {
            phoneNumber.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = phoneNumber;
            cancel = true;
        }

        if (UiUtils.isEmpty(lastName)) {
            lastName.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = lastName;
            cancel = true;
        }

        // First name is checked after last name, so when both are empty first name ends up
        // focused.
        if (UiUtils.isEmpty(firstName)) {
            firstName.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = firstName;
            cancel = true;
        }

        // Gender is checked last because it is the top-most row, so it wins focus when it fails.
        if (StoreSettings.isGenderRequired() && TextUtils.isEmpty(genderValue.getText().toString().trim())) {
            genderValue.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = genderValue;
            cancel = true;
        }

        if (cancel) {
            // Something was filled in erroneously so display the error(s)
            // and focus on the first failing widget
            focusView.requestFocus();
        } else if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            // no connectivity, show error
            snackbar = SnackbarFactory.create(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            snackbar.show();
        } else {

            // Values are read only after validation passed and a connection was found. Blank
            // optional fields stay null.
            emailStr = UiUtils.getText(email);

            firstNameStr = UiUtils.getText(firstName);
            if (!UiUtils.isBlank(middleName)) {
                middleNameStr = UiUtils.getText(middleName);
            }
            lastNameStr = UiUtils.getText(lastName);

            if (!UiUtils.isBlank(phoneNumber)) {
                phoneNumberStr = UiUtils.getText(phoneNumber);
            }

            if (!UiUtils.isBlank(mobilePhoneNumber)) {
                mobilePhoneNumberStr = UiUtils.getText(mobilePhoneNumber);
            }

            if (!UiUtils.isBlank(companyName)) {
                companyNameStr = UiUtils.getText(companyName);
            }

            if (!UiUtils.isBlank(vat)) {
                vatNumberStr = UiUtils.getText(vat);
            }

            if (!UiUtils.isBlank(chamberOfCommerce)) {
                cocNumberStr = UiUtils.getText(chamberOfCommerce);
            }

            // The swap happens only when the bar is not already visible, and the button is made
            // unclickable so a second tap cannot start another request. hideProgressBar reverses
            // this.
            if (!(progressBar == null) && progressBar.getVisibility() != View.VISIBLE) {
                // show a progress bar widget instead of the submit button
                registerButton.setText("");
                registerButton.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
            }


            // With org.json, putting a null value removes the key, so optional fields left null
            // (for example a blank middle name) are left out of the body entirely.
            JSONObject jsonBody = new JSONObject();
            try {
                if (StoreSettings.isGenderRequired()) {
                    // Sent only when gender is required; the raw text, possibly null, goes through
                    // UiUtils.toGenderCode.
                    jsonBody.put("gender", UiUtils.toGenderCode(gender));
                }
                jsonBody.put("firstname", firstNameStr);
                // middlename is sent only for LIGHTSPEED, while the row is shown for every
                // platform except SHOPIFY.
                if (StoreSettings.getShopType2() == PlatformType.LIGHTSPEED) {
                    jsonBody.put("middlename", middleNameStr);
                }
                jsonBody.put("lastname", lastNameStr);
                if (StoreSettings.isPhoneNumberRequired()) {
                    jsonBody.put("phonenumber", phoneNumberStr);
                }
                if (StoreSettings.isMobilePhoneNumberRequired()) {

                    jsonBody.put("mobilephonenumber", mobilePhoneNumberStr);
                }
                jsonBody.put("email", emailStr);
                jsonBody.put("password", passwordStr);
                // The business keys depend on the corporate account setting, not on customerType,
                // so they are put for PERSONAL customers too; blank values are null and are
                // dropped.
                if (StoreSettings.isCorporateAccount()) {
                    jsonBody.put("companyname", companyNameStr);
                    jsonBody.put("vatnumber", vatNumberStr);
                    jsonBody.put("cocnumber", cocNumberStr);
                }

            } catch (JSONException e) {
                // A JSONException is only logged; the request is still sent with whatever keys
                // were put before the failure.
                UiUtils.logError(e);
            }

            RequestBody requestBody = RequestBodies.create(
                    jsonBody.toString(),
                    MediaType.parse("application/json; charset=utf-8")
            );
            // Stored so that onPause can cancel the call.
            pendingCall = ApiClient.getService(0, false).register(requestBody);
            // SignUpCallback handles the reply; it gets this fragment, the context and the entered
            // names and email, but not the password.
            pendingCall.enqueue(
                    new SignUpCallback(this, context, firstNameStr, middleNameStr, lastNameStr, emailStr));
        }
    }

    /**
     * Requirement: Must be at least 6 characters.
     *
     * @param password the password to validate
     * @return true if valid
     */
    private boolean isPasswordValid(String password) {
        // Counts UTF-16 characters; any password of six or more characters passes, including one
        // made only of spaces.
        return password.length() >= 6;
    }

    /**
     * Reverses the swap made in attemptRegister: when the bar is present and not GONE, it hides
     * the bar, restores the button label and makes the button clickable again. A second call does
     * nothing because the bar is already GONE.
     */
    public static void hideProgressBar(RegisterFragment fragment) {
        if (!(fragment.progressBar == null) && fragment.progressBar.getVisibility() != View.GONE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.registerButton.setText(ResourceUtils.getString(R.string.register));
            fragment.registerButton.setClickable(true);
        }
    }

    /**
     * This method updates the current selected customer type
     * this also updates the fields that should be filled down below.
     *
     * @param type the new type
     */
    public void updateCustomerType(AccountType type) {
        // Stores the type, shows its label from labelResId, then shows the six business widgets
        // for BUSINESS and hides them for any other type. Text in hidden fields is kept, not
        // cleared.
        this.customerType = type;
        this.customerTypeValue.setText(ResourceUtils.getString(type.labelResId));
        //update the fields that need to be shown
        this.vatTitle.setVisibility(this.customerType == AccountType.BUSINESS ? View.VISIBLE : View.GONE);
        this.companyName.setVisibility(this.customerType == AccountType.BUSINESS ? View.VISIBLE : View.GONE);
        this.vat.setVisibility(this.customerType == AccountType.BUSINESS ? View.VISIBLE : View.GONE);
        this.chamberOfCommerce.setVisibility(this.customerType == AccountType.BUSINESS ? View.VISIBLE : View.GONE);
        this.companyNameTitle.setVisibility(this.customerType == AccountType.BUSINESS ? View.VISIBLE : View.GONE);
        this.chamberOfCommerceTitle.setVisibility(this.customerType == AccountType.BUSINESS ? View.VISIBLE : View.GONE);
    }

}
