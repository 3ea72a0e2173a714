/*
 * Shows a user's personal details for editing. onCreate takes the user data and a focus flag from
 * saved state when the fragment is recreated, else from its arguments, which must exist.
 * onCreateView inflates the layout, binds every title and field, shows or hides the gender,
 * middle-name and phone rows by app configuration, sets fonts and texts, and fills the fields from
 * the customer, turning the stored gender key into its label. When the flag is set, empty required
 * phone fields are marked and one is focused. isAttached and enabled follow attach and detach, and
 * three values are saved for recreation.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;
import resources.ResourceUtils;
import app.util.IntArrays;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

public class PersonalDetailsFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    public TextView firstNameTitle;
    public EditText firstNameField;
    public TextView middleNameTitle;
    public EditText middleNameField;
    public TextView lastNameTitle;
    public EditText lastNameField;
    public TextView phoneNumberTitle;
    public EditText phoneNumberField;

    public TextView mobilePhoneNumberTitle;
    public EditText mobilePhoneField;
    public TextView emailTitle;
    public EditText emailField;
    public RelativeLayout parentLayout;
    public TextView genderTitle;
    public LinearLayout genderContainer;
    public TextView genderValue;
    public ImageButton genderArrowIcon;

    /**
     * May be null; the fields are only filled when both it and its customer are present.
     */
    public UserData userData;
    public boolean focusRequiredPhoneFields;
    /**
     * onAttach sets it before onCreate runs, so on recreation the value restored from saved state
     * replaces that true.
     */
    public boolean isAttached;
    /** isAttached and the gender value under the names the personal-details save uses. */
    public boolean enabled;
    /**
     * Same view as genderValue, assigned in onCreateView; null before that.
     */
    public TextView genderField;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        isAttached = true;
        enabled = true;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so a recreated fragment ignores its arguments.
        if (savedInstanceState != null) {
            userData = savedInstanceState.getParcelable("userData");
            focusRequiredPhoneFields = savedInstanceState.getBoolean("focusRequiredPhoneFields");
            isAttached = savedInstanceState.getBoolean("isAttached");
        } else {
            Bundle extras = this.getArguments();
            if (extras != null) {
                userData = extras.getParcelable("userData");
                // Arguments without these keys leave userData null and the flag false.
                focusRequiredPhoneFields = extras.getBoolean("focusRequiredPhoneFields");
            } else {
                // The fragment cannot be created without arguments; this throws during onCreate.
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies layout parameters; the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_tab_edit_personal_details, container, false);

        parentLayout = view.findViewById(R.id.parent_layout);
        genderTitle = view.findViewById(R.id.gender_title);
        genderContainer = view.findViewById(R.id.gender_container);
        genderValue = view.findViewById(R.id.gender_value);
        genderArrowIcon = view.findViewById(R.id.gender_arrow_icon);
        firstNameTitle = view.findViewById(R.id.first_name_title);
        firstNameField = view.findViewById(R.id.first_name);
        middleNameTitle = view.findViewById(R.id.middle_name_title);
        middleNameField = view.findViewById(R.id.middle_name);
        lastNameTitle = view.findViewById(R.id.last_name_title);
        lastNameField = view.findViewById(R.id.last_name);
        phoneNumberTitle = view.findViewById(R.id.phone_number_title);
        phoneNumberField = view.findViewById(R.id.phone_number);
        mobilePhoneNumberTitle = view.findViewById(R.id.mobile_phone_number_title);
        mobilePhoneField = view.findViewById(R.id.mobile_phone_number);
        // genderField and genderValue point at one TextView, so text set through either shows in
        // both.
        genderField = genderValue;
        emailTitle = view.findViewById(R.id.email_title);
        emailField = view.findViewById(R.id.email);

        final Context context = inflater.getContext();
        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        genderArrowIcon.setImageResource(R.drawable.icon_triangular_down);
        // Each title and its field share one visibility test, so a row hides or shows as a whole.
        genderTitle.setVisibility(AppConfig.isGenderEnabled() ? View.VISIBLE : View.GONE);
        genderContainer.setVisibility(AppConfig.isGenderEnabled() ? View.VISIBLE : View.GONE);
        // The middle-name row is hidden only on the Shopify platform.
        middleNameTitle.setVisibility(AppConfig.getPlatformType() == PlatformType.SHOPIFY ? View.GONE : View.VISIBLE);
        middleNameField.setVisibility(AppConfig.getPlatformType() == PlatformType.SHOPIFY ? View.GONE : View.VISIBLE);
        phoneNumberTitle.setVisibility(AppConfig.isPhoneNumberEnabled() ? View.VISIBLE : View.GONE);
        phoneNumberField.setVisibility(AppConfig.isPhoneNumberEnabled() ? View.VISIBLE : View.GONE);
        mobilePhoneNumberTitle.setVisibility(AppConfig.isMobilePhoneNumberEnabled() ? View.VISIBLE : View.GONE);
        mobilePhoneField.setVisibility(AppConfig.isMobilePhoneNumberEnabled() ? View.VISIBLE : View.GONE);
        // The hint appears only when Lightspeed is both the platform and the loyalty type;
        // otherwise it is an empty string.
        phoneNumberField.setHint(AppConfig.getPlatformType() == PlatformType.LIGHTSPEED && AppConfig.getLoyaltyType() == LoyaltyType.LIGHTSPEED_LOYALTY ? ResourceUtils.getString(R.string.phonenumber_textinfield) : "");

        final Context listenerContext = inflater.getContext();
        firstNameTitle.setText(ResourceUtils.getString(R.string.first_name));
        middleNameTitle.setText(ResourceUtils.getString(R.string.middle_name_optional));
        lastNameTitle.setText(ResourceUtils.getString(R.string.last_name));
        phoneNumberTitle.setText(ResourceUtils.getString(R.string.phone_number));
        mobilePhoneNumberTitle.setText(ResourceUtils.getString(R.string.mobile_phone_number));
        emailTitle.setText(ResourceUtils.getString(R.string.email_address));
        genderTitle.setText(ResourceUtils.getString(R.string.gender));
        genderTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        genderValue.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        firstNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        firstNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        middleNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        middleNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        lastNameTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        lastNameField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        phoneNumberTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        phoneNumberField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        mobilePhoneNumberTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        mobilePhoneField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        emailTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        emailField.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // Touches on the gender row go to a PopupTouchListener that receives this fragment, the
        // inflater context and 3.
        genderContainer.setOnTouchListener(new PopupTouchListener(this, listenerContext, 3));

        if (userData != null && userData.getCustomer() != null) {
            // Look up the label of the gender whose key matches the stored value
            final String gender = userData.getCustomer().getGender();
            String genderLabel = null;
            // Ordinals are tried in the order IntArrays.ordinals(2) returns them, and the first
            // key equal to the stored gender, ignoring case, wins; a null or unknown stored gender
            // matches none and leaves the label null, so the gender row shows no text.
            for (final int genderOrdinal : IntArrays.ordinals(2)) {
                if (UiUtils.genderKey(genderOrdinal).equalsIgnoreCase(gender)) {
                    genderLabel = ResourceUtils.getString(UiUtils.genderLabelRes(genderOrdinal));
                    break;
                }
            }
            genderValue.setText(genderLabel);
            firstNameField.setText(userData.getCustomer().getFirstName());
            // Only the middle name is turned from null into an empty string; the other values go
            // to setText as they are.
            middleNameField.setText(userData.getCustomer().getMiddleName() != null ? userData.getCustomer().getMiddleName() : "");
            lastNameField.setText(userData.getCustomer().getLastName());
            phoneNumberField.setText(userData.getCustomer().getPhoneNumber());
            mobilePhoneField.setText(userData.getCustomer().getMobilePhoneNumber());
            emailField.setText(userData.getCustomer().getEmail());

            // Mark empty required phone fields and focus the last one marked
            if (focusRequiredPhoneFields) {
                View viewToFocus = null;

                // Only enabled phone fields are checked, since disabled ones are hidden; mobile is
                // checked first, so when both are empty both get the error but phoneNumberField
                // takes focus.
                if (AppConfig.isMobilePhoneNumberEnabled() && UiUtils.isEmpty(mobilePhoneField)) {
                    mobilePhoneField.setError(ResourceUtils.getString(R.string.error_field_required));
                    viewToFocus = mobilePhoneField;
                }

                if (AppConfig.isPhoneNumberEnabled() && UiUtils.isEmpty(phoneNumberField)) {
                    phoneNumberField.setError(ResourceUtils.getString(R.string.error_field_required));
                    viewToFocus = phoneNumberField;
                }

                // No focus change happens when no required field is empty.
                if (viewToFocus != null) {
                    viewToFocus.requestFocus();
                }
            }
        }

        return view;
    }

    @Override
    public final void onDetach() {
        // Lifecycle-call flag of the base fragment
        super.onDetach();
        // After detach both flags read false until the next onAttach.
        isAttached = false;
        enabled = false;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // These keys must match the ones onCreate reads; isAttached is saved here and restored
        // there, unlike enabled.
        outState.putParcelable("userData", userData);
        outState.putBoolean("focusRequiredPhoneFields", focusRequiredPhoneFields);
        outState.putBoolean("isAttached", isAttached);
    }
}
