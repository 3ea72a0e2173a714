/*
 * Builds the add-address form, fills in the customer's names when known, and chooses which fields
 * show for the platform. newInstance packs the customer, the existing addresses and the
 * ConfirmationAction into arguments. onCreate reads them back, together with the stored customer
 * id and identifier. The country and region fields and the back button each get a
 * NavClickListener, the submit tap goes to ClickHandler, and onSaved ends the flow. onPause
 * cancels any save in flight and dismisses the snackbar.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.adapter.ClickHandler;
import app.analytics.Preferences;
import app.codec.StoreSettings;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import resources.ResourceUtils;
import retrofit2.Call;

/**
 * The form for a new address of the signed-in customer. Saving (ClickHandler kind 6) sends the
 * whole customer with the new address first; afterwards the page goes back, or on to the order
 * details when it was opened from the checkout's address check.
 */
public class ContactFormFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultIndex = 0;

    /**
     * Set in onAttach and cleared in onDetach. onSaved casts it to MainActivity.
     */
    public FragmentActivity hostActivity;
    public Customer customer;
    public ArrayList addresses;
    public ConfirmationAction confirmationAction;
    /**
     * Read from preferences in onCreate; null when no customer is stored.
     */
    public String customerId, customerIdentifier;

    public View parentLayout;
    public EditText companyNameField, firstNameField, lastNameField, streetField, houseNumberField,
            houseNumberExtField, postcodeField, cityField, countryField, regionField, phoneField;
    /** The country field, under the name the pickers' listener uses. */
    public EditText countryInput;
    public TextView regionLabel;
    public CheckBox defaultAddressCheckBox;
    public Button submitButton;
    public ProgressBar progressView;
    public Snackbar snackbar;
    /**
     * The save request in flight; onPause cancels it.
     */
    public Call saveCall;

    /** The form is created as an AddressEditFragment, the name its save action uses. */
    public static ContactFormFragment newInstance(Customer customer, ArrayList addresses, ConfirmationAction confirmationAction) {
        // The argument keys here must match the ones onCreate reads: "customer", "addresses" and
        // "confirmationAction".
        ContactFormFragment fragment = new AddressEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("customer", customer);
        args.putParcelableArrayList("addresses", addresses);
        args.putSerializable("confirmationAction", confirmationAction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        customer = args.getParcelable("customer");
        addresses = args.getParcelableArrayList("addresses");
        confirmationAction = (ConfirmationAction) args.getSerializable("confirmationAction");
        // Read once per creation, so a sign-in that changes later is not seen by this form.
        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_add_address, container, false);
        parentLayout = view;
        view.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ResourceUtils.getString(R.string.add_address));
        ImageButton backButton = view.findViewById(R.id.icon1);
        companyNameField = view.findViewById(R.id.company_name);
        firstNameField = view.findViewById(R.id.first_name);
        lastNameField = view.findViewById(R.id.last_name);
        streetField = view.findViewById(R.id.street);
        houseNumberField = view.findViewById(R.id.house_number);
        houseNumberExtField = view.findViewById(R.id.house_number_ext);
        postcodeField = view.findViewById(R.id.postcode);
        cityField = view.findViewById(R.id.city);
        countryField = view.findViewById(R.id.country);
        countryInput = countryField;
        regionLabel = view.findViewById(R.id.region_title);
        regionField = view.findViewById(R.id.region);
        phoneField = view.findViewById(R.id.phone_number);
        defaultAddressCheckBox = view.findViewById(R.id.default_address);
        submitButton = view.findViewById(R.id.submit);
        progressView = view.findViewById(R.id.progress_bar);

        // Without a customer, the name fields start empty.
        if (customer != null) {
            firstNameField.setText(customer.getFirstName());
            lastNameField.setText(customer.getLastName());
        }
        // Each platform shows only the fields its save sends: regions, the default flag, last name
        // and phone only on Shopify, the house number addition only on Lightspeed; a region shows
        // once a country with regions is picked.
        boolean shopify = StoreSettings.getPlatformType() == PlatformType.SHOPIFY;
        // The platform is read once per view, so one inflation never mixes the two layouts.
        defaultAddressCheckBox.setVisibility(shopify ? View.VISIBLE : View.GONE);
        lastNameField.setVisibility(shopify ? View.VISIBLE : View.GONE);
        phoneField.setVisibility(shopify ? View.VISIBLE : View.GONE);
        houseNumberExtField.setVisibility(shopify ? View.GONE : View.VISIBLE);
        // The region label and field start hidden whatever the platform.
        regionLabel.setVisibility(View.GONE);
        regionField.setVisibility(View.GONE);

        // Country and region come from pickers, not from typing.
        countryField.setFocusable(false);
        regionField.setFocusable(false);
        // Each field gets its own NavClickListener, told apart by its kind number.
        countryField.setOnClickListener(new NavClickListener(this, 0));
        regionField.setOnClickListener(new NavClickListener(this, 1));
        backButton.setOnClickListener(new NavClickListener(this, 2));
        submitButton.setOnClickListener(new ClickHandler(6, this, context));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the save also hides the spinner and brings back the submit button, so the
        // form can be sent again after a pause.
        if (saveCall != null) {
            saveCall.cancel();
            hideProgress();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    public final void hideProgress() {
        // Does nothing before the view exists or when the spinner is already gone. Otherwise it
        // swaps the spinner back for a clickable submit button.
        if (progressView != null && progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setClickable(true);
        }
    }

    /** After a saved address: back to where the form was opened, or on to the order details. */
    public final void onSaved() {
        hideProgress();
        MainActivity activity = (MainActivity) hostActivity;
        // Goes back first, and only then loads the order data when the form was opened with
        // OPEN_ORDER_DETAILS.
        activity.onBackPressed();
        if (confirmationAction == ConfirmationAction.OPEN_ORDER_DETAILS) {
            activity.loadOrderData();
        }
    }
}
