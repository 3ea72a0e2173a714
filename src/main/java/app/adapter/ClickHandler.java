/*
 * Routes the clicks of many screens through one View.OnClickListener. The integer kind picks the
 * action, and owner and payload carry the screen object and one extra argument, cast to whatever
 * type that kind expects. Kinds 0 to 10 run inline in onClick, kinds 11 to 28 call a private
 * method each, and any other value opens the wishlist. Form kinds follow one order: clear old
 * errors, check fields from the bottom of the screen up, test connectivity, build a JSON body,
 * keep the returned call on the owner and enqueue it with a callback. List-item kinds read the
 * holder's adapter position and then either hand the product to a listener or build a product-page
 * bundle and add that fragment on the host activity.
 */
package app.adapter;

import app.http.RequestBodies;
import app.catalog.ProductVariants;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import app.model.ProductVariant;
import app.model.Recommendation;

import app.checkout.PaymentMethod;
import app.analytics.Preferences;

import app.codec.ApiClient;
import app.codec.StoreSettings;

import app.handlers.FormParamsMap;

import app.snackbar.SnackbarFactory;


import app.navigation.BundleBuilder;


import app.payment.ui.GridHolder;
import app.payment.ui.OrderProductViewHolder;
import app.payment.ui.OrderProductsAdapter;
import app.payment.ui.OverviewAdapter;
import app.payment.ui.PaymentMethodAdapter;
import app.payment.ui.ProductItemHolder;
import app.payment.ui.ProductListAdapter;
import app.payment.ui.ProductViewHolder2;
import app.payment.ui.WishlistItemViewHolder;

import androidx.core.content.ContextCompat;

import app.product.ProductPageFragment13;
import app.product.ProductPageFragment17;
import app.product.ProductPageFragment7;
import app.product.ProductPageFragment8;

import resources.ResourceUtils;

import app.analytics.DebugLog;
import app.session.UserSession;

import app.ui.AddReviewFragment;
import app.ui.AddressEditFragment;
import app.ui.AddressFormFragment;
import app.ui.AddressJson;
import app.ui.AddressJsonBuilder;
import app.ui.AddressType;
import app.ui.EditGuestAddressFragment;
import app.ui.CompanyDetailsFragment;
import app.ui.ContactFormFragment;
import app.ui.RegisterFragment;
import app.ui.CustomerFormFragment;
import app.ui.ForgotPasswordFragment;
import app.ui.ItemsOwner;
import fragments.OverviewListFragment;
import app.ui.ActionHost;
import app.ui.LinkType;
import app.ui.LoginFragment;
import app.ui.OrderDetailsFragment;
import app.ui.OrderDetailsFragment2;
import app.ui.PageFragment;
import app.ui.PasswordFragment;
import app.ui.PaymentCallback;
import app.ui.PaymentDetailsFragment;
import app.ui.PersonalDetailsFragment;
import app.ui.ResultCallback;
import app.ui.SaveAddressTask;
import app.ui.SearchFragment2;
import app.ui.ShopIdPickerDialogFragment;
import app.ui.ShoppingCartFragment;
import app.ui.SocialLoginFragment;
import app.ui.TransitionEndListener;
import app.ui.TransitionStartRunnable;
import app.ui.UrlFragment;

import app.util.UiUtils;

import productoptions.ProductsAdapter;
import productoptions.ProductsHolder;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderProduct;
import nl.galnolix.galnolix.barcodedetection.LiveBarcodeScanningActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Each instance gets its kind, owner and payload once, in the constructor, and all three fields
 * are final, so a listener never changes its action. If the owner or payload has the wrong type
 * for the kind, this only shows up at click time, as a ClassCastException in the matching branch.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own case, and every other value,
     * including negative ones, falls to the default branch.
     */
    public final int kind;
    /**
     * The fragment, view holder or adapter the action works on. Each branch casts it to its own
     * type, and several branches also read and write its public fields directly.
     */
    public final Object owner;
    /**
     * The extra argument for the kind: a Context for most form and request kinds, the item View
     * for list kinds, a String for the navigation kinds, a CartItem for kind 21 and a click
     * listener for kind 0. Kind 7 does not read it.
     */
    public final Object payload;

    /**
     * Stores the three values without checking them; nothing is cast until onClick runs.
     */
    public ClickHandler(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Kind 11 validates the guest address form. When it passes, the method starts the background
     * save tasks, builds a platform-specific CustomerAddress and then navigates according to the
     * form's actionAfter value.
     */
    private final void validateCheckout() {
        EditGuestAddressFragment form = (EditGuestAddressFragment) owner;
        // Errors are cleared first so that a field fixed since the last click loses its old
        // message. Only the fields that still fail get a message again below.
        form.genderField.setError(null);
        form.firstNameField.setError(null);
        form.lastNameField.setError(null);
        form.streetField.setError(null);
        form.houseNumberField.setError(null);
        form.postcodeField.setError(null);
        form.cityField.setError(null);
        form.countryField.setError(null);
        form.regionField.setError(null);
        form.phoneField.setError(null);
        // The checks run from the bottom of the screen to the top, and each failing check
        // overwrites focusView. Focus therefore ends on the topmost failing field: with both city
        // and first name empty, focus goes to first name.
        PlatformType platformType = StoreSettings.getPlatformType();
        boolean isVerify;
        View focusView;
        // The phone number is required only on Shopify. This first check also sets the starting
        // values of isVerify and focusView that the later checks build on.
        if (platformType == PlatformType.SHOPIFY && UiUtils.isFieldEmpty(form.phoneField)) {
            form.phoneField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.phoneField;
            isVerify = true;
        } else {
            isVerify = false;
            focusView = null;
        }
        // On Shopify the region is required only when findRegions returns a list for the trimmed
        // country text. For a country without a region list, this check is skipped.
        if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY
                && SnackbarFactory.findRegions(form.countryField.getText().toString().trim()) != null
                && UiUtils.isFieldEmpty(form.regionField)) {
            form.regionField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.regionField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.countryField)) {
            form.countryField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.countryField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.cityField)) {
            form.cityField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.cityField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.postcodeField)) {
            form.postcodeField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.postcodeField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.houseNumberField)) {
            form.houseNumberField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.houseNumberField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.streetField)) {
            form.streetField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.streetField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.lastNameField)) {
            form.lastNameField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.lastNameField;
            isVerify = true;
        }
        if (UiUtils.isFieldEmpty(form.firstNameField)) {
            form.firstNameField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.firstNameField;
            isVerify = true;
        }
        // Gender is checked last, so when gender entry is enabled and the field is empty, it takes
        // focus over every other failing field.
        if (StoreSettings.isGenderEnabled() && TextUtils.isEmpty(form.genderField.getText().toString().trim())) {
            form.genderField.setError(ResourceUtils.getString(R.string.error_field_required));
            focusView = form.genderField;
            isVerify = true;
        }
        CustomerAddress address;
        // focusView is not null here, because every branch that sets isVerify to true also assigns
        // a field to it.
        if (isVerify) {
            focusView.requestFocus();
            address = null;
        } else {
            // Country and region code are looked up from the trimmed text shown in the two fields,
            // and those lookups feed both the save tasks and the address built below.
            Country country = SnackbarFactory.findCountry(form.countryField.getText().toString().trim());
            String regionCode = SnackbarFactory.findRegionCode(form.regionField.getText().toString().trim());
            // A delivery form starts a SaveAddressTask with last argument 0. A billing form, or
            // any form on Shopify, starts one with last argument 1. A delivery form on Shopify
            // therefore starts both tasks.
            if (form.addressType == AddressType.DELIVERY) {
                UserSession.execute(new SaveAddressTask(form, country, regionCode, 0));
            }
            if (form.addressType == AddressType.BILLING || StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
                UserSession.execute(new SaveAddressTask(form, country, regionCode, 1));
            }
            // On Lightspeed the address carries a type string: a delivery form gives
            // "deliveryaddress", a billing form "billingaddress", and any other type an empty
            // string. The two boolean flags follow from the same form type.
            if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
                AddressType addressType = form.addressType;
                String type = addressType == AddressType.DELIVERY
                        ? "deliveryaddress"
                        : addressType == AddressType.BILLING
                            ? "billingaddress"
                            : "";
                // The full name joins first, middle and last name. The middle name brings its own
                // trailing space only when it is filled in. Example: "Ann", "Lee", "Smith" gives
                // "Ann Lee Smith", and "Ann", empty, "Smith" gives "Ann Smith".
                address = new CustomerAddress(
                        type,
                        form.addressType == AddressType.BILLING,
                        form.addressType == AddressType.DELIVERY,
                        UiUtils.getTrimmedText(form.companyNameField),
                        String.format("%s %s%s",
                                UiUtils.getTrimmedText(form.firstNameField),
                                UiUtils.isFieldEmpty(form.middleNameField) ? "" : UiUtils.getTrimmedText(form.middleNameField) + " ",
                                UiUtils.getTrimmedText(form.lastNameField)),
                        UiUtils.getTrimmedText(form.streetField),
                        UiUtils.getTrimmedText(form.houseNumberField),
                        UiUtils.getTrimmedText(form.houseNumberExtField),
                        UiUtils.getTrimmedText(form.postcodeField),
                        UiUtils.getTrimmedText(form.cityField),
                        country.getCode());
            } else if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
                // On Shopify the address gets a new random UUID string as its first value and
                // false as its flag, and it also carries the region text and the phone number.
                address = new CustomerAddress(UUID.randomUUID().toString(), false, UiUtils.getTrimmedText(form.companyNameField),
                        UiUtils.getTrimmedText(form.firstNameField), UiUtils.getTrimmedText(form.lastNameField), UiUtils.getTrimmedText(form.streetField),
                        UiUtils.getTrimmedText(form.houseNumberField), UiUtils.getTrimmedText(form.postcodeField), UiUtils.getTrimmedText(form.cityField),
                        country.getCode(), UiUtils.getTrimmedText(form.regionField), UiUtils.getTrimmedText(form.phoneField));
            } else {
                // Other platforms build no address, so the navigation below is skipped, although
                // the save tasks above have already been started.
                address = null;
            }
        }
        // Navigation depends only on an address having been built. It does not wait for the save
        // tasks, which were handed to UserSession.execute.
        if (address != null) {
            MainActivity activity = (MainActivity) form.host;
            // actionAfter ordinal 0 goes back one screen. Ordinal 1 clears the stack with argument
            // 2 and opens order details, passing the guest customer and addresses from Preferences
            // and the order data, discount code and comments held on the activity. Any other
            // ordinal does nothing.
            int ordinal = form.actionAfter.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    activity.clearStack(2);
                    activity.addFragment(OrderDetailsFragment.newInstance(Preferences.getGuestCustomer(), Preferences.getGuestAddresses(),
                            activity.purchaseOrderData, activity.appliedDiscountCode, activity.userComments), null);
                }
            } else {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Kind 12 starts from the customer record held by the form and overrides it with what the
     * enabled company and personal pages contain. It then sends one updateCustomer request for the
     * whole customer, including the stored addresses.
     */
    private final void submitCustomer() {
        CustomerFormFragment form = (CustomerFormFragment) owner;
        Context context = (Context) payload;
        String gender = form.customerData.getCustomer().getGender();
        String firstName = form.customerData.getCustomer().getFirstName();
        Object middleName = form.customerData.getCustomer().getMiddleName();
        String lastName = form.customerData.getCustomer().getLastName();
        String phoneNumber = form.customerData.getCustomer().getPhoneNumber();
        String mobilePhoneNumber = form.customerData.getCustomer().getMobilePhoneNumber();
        String email = form.customerData.getCustomer().getEmail();
        Object companyName = form.customerData.getCustomer().getCompanyName();
        Object vatNumber = form.customerData.getCustomer().getVatNumber();
        Object cocNumber = form.customerData.getCustomer().getCocNumber();
        Object idNumber = form.customerData.getCustomer().getIdNumber();
        // When the company page is enabled, each blank company field becomes null and the id
        // number is always cleared. Otherwise the stored company values are kept unchanged.
        CompanyDetailsFragment companyForm = form.formsAdapter.companyForm;
        if (companyForm != null && companyForm.enabled) {
            companyName = UiUtils.isFieldBlank(companyForm.companyName) ? null : UiUtils.getTrimmedText(companyForm.companyName);
            vatNumber = UiUtils.isFieldBlank(companyForm.vat) ? null : UiUtils.getTrimmedText(companyForm.vat);
            cocNumber = UiUtils.isFieldBlank(companyForm.coc) ? null : UiUtils.getTrimmedText(companyForm.coc);
            idNumber = null;
        }
        PersonalDetailsFragment personalForm = form.formsAdapter.personalForm;
        boolean valid = true;
        // Only an enabled personal page is validated. Without one, valid stays true and the stored
        // personal values pass straight through.
        if (personalForm != null && personalForm.enabled) {
            personalForm.genderField.setError(null);
            personalForm.firstNameField.setError(null);
            personalForm.lastNameField.setError(null);
            personalForm.phoneNumberField.setError(null);
            personalForm.mobilePhoneField.setError(null);
            personalForm.emailField.setError(null);
            boolean isVerify;
            View focusView;
            // The format check runs before the empty check. When both fire, the later setError
            // replaces the invalid-format message with the required-field message.
            if (!ApiClient.isValidEmail(personalForm.emailField.getText().toString().trim())) {
                personalForm.emailField.setError(ResourceUtils.getString(R.string.error_email_invalid));
                focusView = personalForm.emailField;
                isVerify = true;
            } else {
                isVerify = false;
                focusView = null;
            }
            if (UiUtils.isFieldEmpty(personalForm.emailField)) {
                personalForm.emailField.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = personalForm.emailField;
                isVerify = true;
            }
            // The mobile and phone numbers are required only when the store enables them; the same
            // switches decide below whether they are sent.
            if (StoreSettings.isMobilePhoneEnabled() && UiUtils.isFieldEmpty(personalForm.mobilePhoneField)) {
                personalForm.mobilePhoneField.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = personalForm.mobilePhoneField;
                isVerify = true;
            }
            if (StoreSettings.isPhoneEnabled() && UiUtils.isFieldEmpty(personalForm.phoneNumberField)) {
                personalForm.phoneNumberField.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = personalForm.phoneNumberField;
                isVerify = true;
            }
            if (UiUtils.isFieldEmpty(personalForm.lastNameField)) {
                personalForm.lastNameField.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = personalForm.lastNameField;
                isVerify = true;
            }
            if (UiUtils.isFieldEmpty(personalForm.firstNameField)) {
                personalForm.firstNameField.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = personalForm.firstNameField;
                isVerify = true;
            }
            if (StoreSettings.isGenderEnabled() && TextUtils.isEmpty(personalForm.genderField.getText().toString().trim())) {
                personalForm.genderField.setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = personalForm.genderField;
                isVerify = true;
            }
            if (isVerify) {
                focusView.requestFocus();
                valid = false;
            }
        }
        if (!valid) {
            // Return to the first page, where the invalid personal details are shown
            form.viewPager.setCurrentItem(0, false);
            return;
        }
        // The values are read from the fields again only after validation has passed. Gender and
        // middle name become null when blank, while the other fields keep their trimmed text.
        PersonalDetailsFragment personalDetails = form.formsAdapter.personalForm;
        if (personalDetails != null && personalDetails.enabled) {
            gender = personalDetails.genderField.getText().toString().trim().isEmpty() ? null : personalDetails.genderField.getText().toString().trim();
            firstName = UiUtils.getTrimmedText(personalDetails.firstNameField);
            middleName = UiUtils.isFieldBlank(personalDetails.middleNameField) ? null : UiUtils.getTrimmedText(personalDetails.middleNameField);
            lastName = UiUtils.getTrimmedText(personalDetails.lastNameField);
            phoneNumber = UiUtils.getTrimmedText(personalDetails.phoneNumberField);
            mobilePhoneNumber = UiUtils.getTrimmedText(personalDetails.mobilePhoneField);
            email = UiUtils.getTrimmedText(personalDetails.emailField);
        }
        // The no-connection snackbar is stored in form.snackbar. Nothing is sent and the progress
        // state is left as it was.
        if (!ApptonizeApplication.connectivity.isConnected()) {
            form.snackbar = SnackbarFactory.make(form.parentLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            form.snackbar.show();
            return;
        }
        String customerId = form.customerData.getCustomerId();
        String customerIdentifier = form.customerData.getCustomerIdentifier();
        ArrayList<CustomerAddress> addresses = form.customerData.getAddresses();
        // The button is swapped for the progress view only when the progress view is not already
        // visible, so a second click while a request is running does not repeat the swap.
        if (form.progressView != null && form.progressView.getVisibility() != View.VISIBLE) {
            form.submitButton.setVisibility(View.INVISIBLE);
            form.submitButton.setClickable(false);
            form.progressView.setVisibility(View.VISIBLE);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerid", customerId);
            jsonObject.put("customeridentifier", customerIdentifier);
            // Gender is sent only when the store enables it, after conversion by
            // UiUtils.toGenderCode.
            if (StoreSettings.isGenderEnabled()) jsonObject.put("gender", UiUtils.toGenderCode(gender));
            jsonObject.put("firstname", firstName);
            // org.json removes a key when a null value is put, so each missing optional value is
            // sent as 0 to keep its key in the body.
            jsonObject.put("middlename", middleName == null ? Integer.valueOf(0) : middleName);
            jsonObject.put("lastname", lastName);
            if (StoreSettings.isPhoneEnabled()) jsonObject.put("phonenumber", phoneNumber);
            if (StoreSettings.isMobilePhoneEnabled()) jsonObject.put("mobilephonenumber", mobilePhoneNumber);
            jsonObject.put("email", email);
            jsonObject.put("companyname", companyName == null ? Integer.valueOf(0) : companyName);
            jsonObject.put("vatnumber", vatNumber == null ? Integer.valueOf(0) : vatNumber);
            jsonObject.put("cocnumber", cocNumber == null ? Integer.valueOf(0) : cocNumber);
            jsonObject.put("idnumber", idNumber == null ? Integer.valueOf(0) : idNumber);
            JSONArray addressArray = new JSONArray();
            // Each stored address is wrapped as an AddressJson with second argument 0. A null or
            // empty list gives an empty array, so the addresses key is always present.
            if (addresses != null && !addresses.isEmpty()) {
                for (CustomerAddress address : addresses) {
                    addressArray.put(new AddressJson(address, 0));
                }
            }
            jsonObject.put("addresses", addressArray);
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        RequestBody body = RequestBodies.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        // The call is kept on the form, and ResultCallback receives the form, the context and the
        // number 6.
        form.updateCall = ApiClient.getService(0, false).updateCustomer(body);
        form.updateCall.enqueue(new ResultCallback(form, context, 6));
    }

    /**
     * Kind 13 asks the forgot-password form to submit its email, using the context from the
     * payload.
     */
    private final void showHelpDialog() {
        ForgotPasswordFragment form = (ForgotPasswordFragment) owner;
        Context context = (Context) payload;
        form.submitEmail(context);
    }

    /**
     * Kind 14 does the same as kind 13: it submits the forgot-password email with the payload
     * context.
     */
    private final void showMenu() {
        ForgotPasswordFragment form = (ForgotPasswordFragment) owner;
        Context context = (Context) payload;
        form.submitEmail(context);
    }

    /**
     * Kind 15 starts a login attempt on the login form, using the payload context.
     */
    private final void showFilterDialog() {
        LoginFragment form = (LoginFragment) owner;
        Context context = (Context) payload;
        form.attemptLogin(context);
    }

    /**
     * Kind 16 passes the String payload to the page fragment's showLink.
     */
    private final void showLink() {
        PageFragment form = (PageFragment) owner;
        form.showLink((String) payload);
    }

    /**
     * Kind 17 requires a chosen payment method, and for a row of view type 0 every one of its
     * options, before it asks the server for the status of the form's purchase order.
     */
    private final void submitPurchaseOrder() {
        PaymentDetailsFragment form = (PaymentDetailsFragment) owner;
        Context context = (Context) payload;
        // With no selected method, a toast is shown and the method returns before any connectivity
        // check or request.
        if (form.paymentMethodAdapter.getSelectedPaymentMethod() == null) {
            UiUtils.showToast(R.string.error_payment_method_not_selected, context);
            return;
        }
        PaymentMethodAdapter adapter = form.paymentMethodAdapter;
        // Only a selected row of view type 0 has options to check; rows of other types go straight
        // on.
        if (adapter.getItemViewType(adapter.selectedPosition) == 0) {
            PaymentMethod selected = form.paymentMethodAdapter.getSelectedPaymentMethod();
            if (selected == null || !selected.isAllOptionsSelected()) {
                // The toast is the please-select text, a colon, then the missing options joined by
                // a comma and a space. Missing options X and Y give the prompt followed by ": X,
                // Y".
                UiUtils.showFormattedToast("%s: %s",
                        new Object[]{ResourceUtils.getString(R.string.please_select),
                                TextUtils.join(", ", form.paymentMethodAdapter.getMissingOptions())},
                        context);
                return;
            }
        }
        String purchaseOrderId = form.purchaseOrderId;
        String purchaseOrderIdentifier = form.purchaseOrderIdentifier;
        // The order id and identifier are read before the connectivity check. With no connection,
        // a snackbar is stored on the form and nothing is sent.
        if (!ApptonizeApplication.connectivity.isConnected()) {
            form.noConnectionSnackbar = SnackbarFactory.make(form.parentLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            form.noConnectionSnackbar.show();
            return;
        }
        // Progress is shown before the body is built. PaymentCallback receives the order id and
        // identifier as well as the form, the context and the number 1.
        form.showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("purchaseorderid", purchaseOrderId);
            jsonObject.put("purchaseorderidentifier", purchaseOrderIdentifier);
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        jsonObject.toString();
        DebugLog.logRequest();
        RequestBody body = RequestBodies.create(jsonObject.toString(),
                MediaType.parse("application/json; charset=utf-8"));
        form.statusCall = ApiClient.getService(0, false).getPurchaseOrderStatus(body);
        form.statusCall.enqueue(new PaymentCallback(form, context, purchaseOrderId, purchaseOrderIdentifier, 1));
    }

    /**
     * Kind 18 passes the String payload to the overview list's openCategory.
     */
    private final void openCategory() {
        OverviewListFragment form = (OverviewListFragment) owner;
        form.openCategory((String) payload);
    }

    /**
     * Kind 19 starts registration on the register form, using the payload context.
     */
    private final void showPromotion() {
        RegisterFragment form = (RegisterFragment) owner;
        form.attemptRegister((Context) payload);
    }

    /**
     * Kind 20 depends on the fragment's scanner flag. When scanning is enabled, it opens the
     * scanning screen if camera permission is held and requests the permission if not. When
     * scanning is disabled, the click clears the search text instead.
     */
    private final void startBarcodeScan() {
        SearchFragment2 fragment = (SearchFragment2) owner;
        Context context = (Context) payload;
        if (fragment.enableBarcodeScanner) {
            String[] permissions = {"android.permission.CAMERA"};
            boolean granted = true;
            // checkSelfPermission returns 0 for a granted permission, so any other result marks
            // the camera as missing. The loop runs once, over the one-entry array.
            for (int i = 0; i < 1; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != 0) {
                    granted = false;
                }
            }
            if (!granted) {
                String[] requestedPermissions = {"android.permission.CAMERA"};
                ArrayList<String> missingPermissions = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    String permission = requestedPermissions[i];
                    // The second pass uses the fragment's own context and collects only the
                    // permissions that are still missing. The request goes out with code 10, and
                    // the scanner is not opened on this click.
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != 0) {
                        missingPermissions.add(permission);
                    }
                }
                if (!missingPermissions.isEmpty()) {
                    String[] missingArray = missingPermissions.toArray(new String[0]);
                    fragment.requestPermissions(missingArray, 10);
                }
            } else {
                // The scanner is started from the host activity with request code 4, so its result
                // goes to the activity's onActivityResult, not to the fragment.
                MainActivity activity = (MainActivity) fragment.host;
                Intent intent = new Intent(activity, LiveBarcodeScanningActivity.class);
                activity.startActivityForResult(intent, 4);
            }
        } else {
            fragment.searchEditText.getText().clear();
        }
    }

    /**
     * Undo of a deleted cart line: a regular item is stored again and the cart leaves its empty
     * state at once, while a gift is only stored again. Both paths then sync the cart.
     */
    private final void toggleGift() {
        ShoppingCartFragment form = (ShoppingCartFragment) owner;
        CartItem cartItem = (CartItem) payload;
        if (!cartItem.isGift()) {
            form.cartDatabase.setSelected(cartItem);
            form.setEmptyState(false);
        } else
            form.cartDatabase.setPrevious(cartItem);
        // Both undo paths end in the same sync, which uses the product variants and gifts the
        // fragment has already loaded.
        form.syncCart(form.loadedProductVariants, form.loadedGifts);
    }

    /**
     * Kind 22 opens a fixed page chosen by the fragment's link type ordinal and the current
     * locale. A null link type, or a locale with no match, opens nothing.
     */
    private final void shareOnSocial() {
        SocialLoginFragment fragment = (SocialLoginFragment) owner;
        Context context = (Context) payload;
        LinkType linkType = fragment.linkType;
        if (linkType != null) {
            // Ordinals 0 and 1 test the primary locale, then the secondary, then the default, each
            // with its own page id. Ordinals 2 and 3 have a page only for the default locale, and
            // other ordinals do nothing.
            switch (linkType.ordinal()) {
                case 0:
                    if (UiUtils.isPrimaryLocale()) {
                        fragment.openPage(context, "c119220b-1389-09ea-47e7-156aa238a946");
                        return;
                    }
                    if (UiUtils.isSecondaryLocale()) {
                        fragment.openPage(context, "gjy5g4c6-26fe-de33-defc-c39b9dd1492c");
                        return;
                    }
                    // A locale that is none of the three returns here without opening a page.
                    if (!UiUtils.isDefaultLocale()) {
                        return;
                    }
                    fragment.openPage(context, "5a9f38b1-8b73-51ae-2239-c39be9fb1a9f");
                    return;
                case 1:
                    if (UiUtils.isPrimaryLocale()) {
                        fragment.openPage(context, "28602c2e-2721-e5f2-7e17-12021f445089");
                        return;
                    }
                    if (UiUtils.isSecondaryLocale()) {
                        fragment.openPage(context, "99c2c14e-f9e8-8b3b-d8e8-5608d32b93ec");
                        return;
                    }
                    if (!UiUtils.isDefaultLocale()) {
                        return;
                    }
                    fragment.openPage(context, "f94c6222-cd8d-d59b-8a03-1ec0f17e3ba1");
                    return;
                case 2:
                    if (UiUtils.isDefaultLocale()) {
                        fragment.openPage(context, "c2dada74-f122-6540-e3bd-bc43272a6a95");
                        return;
                    }
                    return;
                case 3:
                    if (UiUtils.isDefaultLocale()) {
                        fragment.openPage(context, "8cb0ab11-52a9-f749-4ac5-ceb589f64fe0");
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Kind 23 trims the typed shop id and passes it, together with the payload context, to
     * selectShop. An empty entry is passed on as it is.
     */
    private final void submitSearch() {
        ShopIdPickerDialogFragment form = (ShopIdPickerDialogFragment) owner;
        Context context = (Context) payload;
        String shopId = form.shopIdField.getText().toString().trim();
        form.selectShop(context, shopId);
    }

    /**
     * Kind 24 passes the String payload to the fragment's openUrl.
     */
    private final void openUrl() {
        UrlFragment form = (UrlFragment) owner;
        form.openUrl((String) payload);
    }

    /**
     * Kind 25 sends the ids of the selected items in one createShareLink request and keeps a
     * progress dialog on screen while the call runs.
     */
    private final void createShareLink() {
        ItemsOwner form = (ItemsOwner) owner;
        Context context = (Context) payload;
        // With nothing selected, the click does nothing at all, not even the connectivity check.
        if (form.items.getSelectedCount() <= 0) {
            return;
        }
        ArrayList<Long> selectedIds = form.items.getSelectedIds();
        if (!ApptonizeApplication.connectivity.isConnected()) {
            form.snackbar2 = SnackbarFactory.make(form.parentLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            form.snackbar2.show();
            return;
        }
        String message = ResourceUtils.getString(R.string.creating_share_link);
        // An already showing dialog is dismissed before a new one replaces it in form.dialog, so
        // only one progress dialog is on screen.
        Dialog dialog = form.dialog;
        if (dialog != null && dialog.isShowing()) {
            form.dialog.dismiss();
        }
        form.dialog = ResourceUtils.createProgressDialog(form.getContext(), message);
        form.dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each selected id becomes one AddressJson entry of the products array, in the order
            // getSelectedIds returns them.
            for (Long productId : selectedIds) {
                jsonArray.put(new AddressJson(productId));
            }
            jsonObject.put("products", jsonArray);
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        RequestBody body = RequestBodies.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        form.shareCall = ApiClient.getService(0, false).createShareLink(body);
        form.shareCall.enqueue(new ResultCallback(form, context, 13));
    }

    /**
     * Kind 26 passes the String payload to the fragment's openSearchResult.
     */
    private final void openSearchResult() {
        ProductPageFragment7 fragment = (ProductPageFragment7) owner;
        fragment.openSearchResult((String) payload);
    }

    /**
     * Kind 27 passes the String payload to the fragment's openCategoryList.
     */
    private final void openCategoryList() {
        ProductPageFragment8 fragment = (ProductPageFragment8) owner;
        fragment.openCategoryList((String) payload);
    }

    /**
     * Kind 28 passes the String payload to the fragment's openBrandList.
     */
    private final void openBrandList() {
        ProductPageFragment13 fragment = (ProductPageFragment13) owner;
        fragment.openBrandList((String) payload);
    }

    /**
     * Reached from the default branch, so every kind outside 0 to 28 passes the String payload to
     * openWishlist.
     */
    private final void openWishlist() {
        ProductPageFragment17 fragment = (ProductPageFragment17) owner;
        fragment.openWishlist((String) payload);
    }

    /**
     * Dispatches on kind. Every case returns, so exactly one action runs per click.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The payload listener runs first, and then the target is told with argument 1.
                // Because getClass() throws a NullPointerException when owner is null, neither
                // call runs in that case.
                ItemClickTarget target = (ItemClickTargetView) owner;
                View.OnClickListener onClickListener = (View.OnClickListener) payload;
                target.getClass();
                onClickListener.onClick(view);
                target.onItemClicked(1);
                return;
            }
            case 1: {
                OrderProductViewHolder holder = (OrderProductViewHolder) owner;
                View itemView = (View) payload;
                // A position of -1 is RecyclerView.NO_POSITION, which a holder reports when it has
                // no valid adapter position. The click is then ignored.
                if (holder.getBindingAdapterPosition() != -1) {
                    OrderProductsAdapter adapter = holder.adapter;
                    // An unavailable order product only shows a toast, and nothing is opened.
                    if (!((OrderProduct) adapter.items.get(holder.getBindingAdapterPosition())).isAvailable()) {
                        UiUtils.showToast(R.string.product_not_available, view.getContext());
                    } else {
                        int position = holder.getBindingAdapterPosition();
                        ArrayList items = adapter.items;
                        OrderProduct orderProduct = (OrderProduct) items.get(position);
                        String productImageUrl = ((OrderProduct) items.get(holder.getBindingAdapterPosition())).getImgUrlSmall();
                        int openedPosition = holder.getBindingAdapterPosition();
                        OrderDetailsFragment2 orderDetailsFragment = (OrderDetailsFragment2) adapter.fragment;
                        // The opened position is stored on the fragment before navigating.
                        orderDetailsFragment.openedItemPosition = openedPosition;
                        // The shared-element exit is set up only when transition animations are
                        // on, the animation type is ANIMATION_2 and shared elements are enabled.
                        // Kinds 2 and 3 repeat this test and pass their own number to the callback
                        // and the listener.
                        if (StoreSettings.isTransitionAnimationEnabled() && StoreSettings.getTransitionAnimation() == AnimationType.ANIMATION_2 && StoreSettings.isSharedElementTransitionEnabled()) {
                            orderDetailsFragment.productWasOpened.set(true);
                            orderDetailsFragment.setExitSharedElementCallback(new TransitionStartRunnable(1, orderDetailsFragment));
                            Transition exitTransition = TransitionInflater.from(orderDetailsFragment.getContext()).inflateTransition(R.transition.fragment_exit_transition);
                            exitTransition.addListener(new TransitionEndListener(1, orderDetailsFragment));
                            orderDetailsFragment.setExitTransition(exitTransition);
                        }
                        // The item's image view supplies the transition name and is handed to
                        // addFragment together with it as the shared element.
                        ImageView productImageView = (ImageView) itemView.findViewById(R.id.image);
                        long productId = orderProduct.getId();
                        String productBrand = orderProduct.getBrand();
                        String productName = orderProduct.getName();
                        String productName2 = orderProduct.getName();
                        double productPrice = orderProduct.getPriceRespectVat();
                        String transitionName = productImageView.getTransitionName();
                        MainActivity activity = (MainActivity) orderDetailsFragment.listener;
                        activity.getClass();
                        // An order product has no original price, variants, label or discount
                        // here, so neutral values are set, and its name fills both the name and
                        // the full title.
                        BundleBuilder builder = new BundleBuilder();
                        builder.setProductId(productId);
                        builder.setImageUrl(productImageUrl);
                        builder.setBrand(productBrand);
                        builder.setName(productName);
                        builder.setFullTitle(productName2);
                        builder.setPrice(productPrice);
                        builder.setOriginalPrice(0.0d);
                        builder.setManyPrices(false);
                        builder.setVariants(null);
                        builder.setLabelName(null);
                        builder.setLabelColor(0);
                        builder.setSale(false);
                        builder.setDiscountPercentage(0.0d);
                        // prepare() is called after every setter and before build(), in the same
                        // order as in kinds 2 and 3.
                        builder.prepare();
                        activity.addFragment(builder.build(), new FormParamsMap(transitionName, productImageView, 5));
                    }
                }
                return;
            }
            case 2: {
                ProductViewHolder2 holder = (ProductViewHolder2) owner;
                View itemView = (View) payload;
                if (holder.getBindingAdapterPosition() != -1) {
                    OverviewAdapter adapter = holder.adapter;
                    Recommendation product = (Recommendation) adapter.items.get(holder.getBindingAdapterPosition());
                    // Unlike kind 1, the image URL comes from OverviewAdapter.getImageUrl, and the
                    // Recommendation also supplies the full title, original price, price range
                    // flag, variants, label and discount.
                    String productImageUrl = OverviewAdapter.getImageUrl(adapter, holder.getBindingAdapterPosition());
                    int position = holder.getBindingAdapterPosition();
                    ActionHost fragment = (ActionHost) adapter.listener;
                    fragment.openedItemPosition = position;
                    if (StoreSettings.isTransitionAnimationEnabled() && StoreSettings.getTransitionAnimation() == AnimationType.ANIMATION_2 && StoreSettings.isSharedElementTransitionEnabled()) {
                        fragment.productWasOpened.set(true);
                        fragment.setExitSharedElementCallback(new TransitionStartRunnable(2, fragment));
                        Transition exitTransition = TransitionInflater.from(fragment.getContext()).inflateTransition(R.transition.fragment_exit_transition);
                        exitTransition.addListener(new TransitionEndListener(2, fragment));
                        fragment.setExitTransition(exitTransition);
                    }
                    ImageView productImageView = (ImageView) itemView.findViewById(R.id.image);
                    long productId = product.getId();
                    String productBrand = product.getBrand();
                    String productName = product.getName();
                    String productFullTitle = product.getFullTitle();
                    double productPrice = product.getPriceRespectVat();
                    double regularPrice = product.getOriginalPriceRespectVat();
                    boolean productManyPrices = product.isManyPrices();
                    String labelText = product.getProductLabelName();
                    // The label colour is resolved as an int using the fragment's context, before
                    // the bundle is built.
                    int labelColorInt = product.getProductLabelColorInt(fragment.getContext());
                    boolean productIsSale = product.isSale(StoreSettings.getProductPageStyle() == ProductPageStyle.PRODUCT_PAGE_9 ? 0.0 : 15.0);
                    double productDiscount = product.getDiscountPercentage();
                    ProductVariants productVariants = product.getAllVariants();
                    String transitionName = productImageView.getTransitionName();
                    MainActivity activity = (MainActivity) fragment.host;
                    activity.getClass();
                    BundleBuilder builder = new BundleBuilder();
                    builder.setProductId(productId);
                    builder.setImageUrl(productImageUrl);
                    builder.setBrand(productBrand);
                    builder.setName(productName);
                    builder.setFullTitle(productFullTitle);
                    builder.setPrice(productPrice);
                    builder.setOriginalPrice(regularPrice);
                    builder.setManyPrices(productManyPrices);
                    builder.setVariants(productVariants);
                    builder.setLabelName(labelText);
                    builder.setLabelColor(labelColorInt);
                    builder.setSale(productIsSale);
                    builder.setDiscountPercentage(productDiscount);
                    builder.prepare();
                    activity.addFragment(builder.build(), new FormParamsMap(transitionName, productImageView, 1));
                }
                return;
            }
            case 3: {
                ProductListAdapter holder = (ProductListAdapter) owner;
                View itemView = (View) payload;
                if (holder.getBindingAdapterPosition() != -1) {
                    ProductItemHolder adapter = holder.adapter;
                    // Here owner is a ProductListAdapter whose adapter field holds a
                    // ProductItemHolder with the cart items, and the cart fragment is that
                    // holder's listener.
                    CartItem cartItem = (CartItem) adapter.items.get(holder.getBindingAdapterPosition());
                    String productImageUrl = ProductItemHolder.getImageUrl(adapter, holder.getBindingAdapterPosition());
                    int position = holder.getBindingAdapterPosition();
                    ShoppingCartFragment fragment = (ShoppingCartFragment) adapter.listener;
                    fragment.openedItemPosition = position;
                    if (StoreSettings.isTransitionAnimationEnabled() && StoreSettings.getTransitionAnimation() == AnimationType.ANIMATION_2 && StoreSettings.isSharedElementTransitionEnabled()) {
                        fragment.productWasOpened.set(true);
                        fragment.setExitSharedElementCallback(new TransitionStartRunnable(3, fragment));
                        Transition exitTransition = TransitionInflater.from(fragment.getContext()).inflateTransition(R.transition.fragment_exit_transition);
                        exitTransition.addListener(new TransitionEndListener(3, fragment));
                        fragment.setExitTransition(exitTransition);
                    }
                    ImageView productImageView = (ImageView) itemView.findViewById(R.id.image);
                    long productId = cartItem.getId();
                    String productBrand = cartItem.getBrand();
                    String productName = cartItem.getName();
                    String productName2 = cartItem.getName();
                    double productPrice = cartItem.getPriceRespectVat();
                    double regularPrice = cartItem.getOriginalPriceRespectVat();
                    // A cart item holds its variants as an ArrayList of ProductVariant, which is
                    // put into the builder's bundle under "productVariants" rather than passed
                    // through setVariants.
                    ArrayList<ProductVariant> productVariants = cartItem.getVariants();
                    String transitionName = productImageView.getTransitionName();
                    MainActivity activity = (MainActivity) fragment.host;
                    activity.getClass();
                    BundleBuilder builder = new BundleBuilder();
                    builder.setProductId(productId);
                    builder.setImageUrl(productImageUrl);
                    builder.setBrand(productBrand);
                    builder.setName(productName);
                    builder.setFullTitle(productName2);
                    builder.setPrice(productPrice);
                    builder.setOriginalPrice(regularPrice);
                    builder.setManyPrices(false);
                    builder.bundle.putParcelableArrayList("productVariants", productVariants);
                    builder.setLabelName(null);
                    builder.setLabelColor(0);
                    builder.setSale(false);
                    builder.setDiscountPercentage(0.0d);
                    builder.prepare();
                    activity.addFragment(builder.build(), new FormParamsMap(transitionName, productImageView, 4));
                }
                return;
            }
            case 4: {
                WishlistItemViewHolder holder = (WishlistItemViewHolder) owner;
                View itemView = (View) payload;
                if (holder.getBindingAdapterPosition() != -1) {
                    GridHolder adapter = holder.adapter;
                    // An unavailable wishlist product only shows a toast. An available one goes to
                    // the adapter's listener with its small image URL, its position and the item
                    // view, and this branch builds no bundle itself.
                    if (!((Recommendation) adapter.products.get(holder.getBindingAdapterPosition())).isAvailable()) {
                        UiUtils.showToast(R.string.product_not_available, view.getContext());
                    } else {
                        int position = holder.getBindingAdapterPosition();
                        ArrayList products = adapter.products;
                        Recommendation product = (Recommendation) products.get(position);
                        String productImageUrl = ((Recommendation) products.get(holder.getBindingAdapterPosition())).getImgUrlSmall();
                        int clickedPosition = holder.getBindingAdapterPosition();
                        adapter.listener.onProductClicked(product, productImageUrl, clickedPosition, itemView);
                    }
                }
                return;
            }
            case 5: {
                ProductsAdapter holder = (ProductsAdapter) owner;
                View itemView = (View) payload;
                if (holder.getBindingAdapterPosition() != -1) {
                    // The listener receives the product and its image URL, position and item view,
                    // plus the parent holder's list type and list id.
                    ProductsHolder productsHolder = holder.parent;
                    productsHolder.listener.onProductClicked((Recommendation) productsHolder.products.get(holder.getBindingAdapterPosition()),
                        ProductsHolder.getImageUrl(productsHolder, holder.getBindingAdapterPosition()),
                        holder.getBindingAdapterPosition(), itemView,
                        productsHolder.listType, productsHolder.listId);
                }
                return;
            }
            case 6: {
                // Kind 6 validates the address edit form. It then sends an updateCustomer request
                // whose addresses array starts with the new address built from the form.
                AddressEditFragment form = (AddressEditFragment) owner;
                Context context = (Context) payload;
                form.firstNameField.setError(null);
                form.lastNameField.setError(null);
                form.streetField.setError(null);
                form.houseNumberField.setError(null);
                form.postcodeField.setError(null);
                form.cityField.setError(null);
                form.countryField.setError(null);
                form.regionField.setError(null);
                form.phoneField.setError(null);
                PlatformType platformType = StoreSettings.getPlatformType();
                // A boxed 0 that is sent in place of each null optional profile value, because
                // org.json drops a key that is put with null.
                Object zero = 0;
                View focusView = null;
                boolean isVerify;
                if (platformType == PlatformType.SHOPIFY && UiUtils.isFieldEmpty(form.phoneField)) {
                    form.phoneField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.phoneField;
                    isVerify = true;
                } else {
                    isVerify = false;
                }
                if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY
                        && SnackbarFactory.findRegions(form.countryField.getText().toString().trim()) != null
                        && UiUtils.isFieldEmpty(form.regionField)) {
                    form.regionField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.regionField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.countryField)) {
                    form.countryField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.countryField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.cityField)) {
                    form.cityField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.cityField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.postcodeField)) {
                    form.postcodeField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.postcodeField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.houseNumberField)) {
                    form.houseNumberField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.houseNumberField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.streetField)) {
                    form.streetField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.streetField;
                    isVerify = true;
                }
                // The last name is required only on Shopify. On other platforms a blank last name
                // is passed on as null.
                if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY && UiUtils.isFieldEmpty(form.lastNameField)) {
                    form.lastNameField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.lastNameField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.firstNameField)) {
                    form.firstNameField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.firstNameField;
                    isVerify = true;
                }
                // Only a form without errors reaches the connectivity check and the request.
                if (isVerify) {
                    focusView.requestFocus();
                } else if (!ApptonizeApplication.connectivity.isConnected()) {
                    form.snackbar = SnackbarFactory.make(form.parentLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
                    form.snackbar.show();
                } else {
                    String customerId = form.customerId;
                    String customerIdentifier = form.customerIdentifier;
                    Customer customer = form.customer;
                    // Optional fields become null when blank, and the required ones are taken as
                    // trimmed text.
                    String companyName = UiUtils.isFieldBlank(form.companyNameField) ? null : UiUtils.getTrimmedText(form.companyNameField);
                    String firstName = UiUtils.getTrimmedText(form.firstNameField);
                    String lastName = UiUtils.isFieldBlank(form.lastNameField) ? null : UiUtils.getTrimmedText(form.lastNameField);
                    String street = UiUtils.getTrimmedText(form.streetField);
                    String houseNumber = UiUtils.getTrimmedText(form.houseNumberField);
                    String houseNumberExt = UiUtils.isFieldBlank(form.houseNumberExtField) ? null : UiUtils.getTrimmedText(form.houseNumberExtField);
                    String postcode = UiUtils.getTrimmedText(form.postcodeField);
                    String city = UiUtils.getTrimmedText(form.cityField);
                    // Country and region code come from the shown field text, and the region
                    // lookup runs even when no region is entered.
                    Country country = SnackbarFactory.findCountry(form.countryField.getText().toString().trim());
                    String regionCode = SnackbarFactory.findRegionCode(form.regionField.getText().toString().trim());
                    String phone = UiUtils.isFieldBlank(form.phoneField) ? null : UiUtils.getTrimmedText(form.phoneField);
                    Boolean isDefault;
                    // isDefault comes from the checkbox on Shopify and stays null on other
                    // platforms. It is passed both to the new entry and to each stored address
                    // that is copied.
                    if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
                        isDefault = form.defaultAddressCheckBox.isChecked();
                    } else {
                        isDefault = null;
                    }
                    ArrayList addresses = form.addresses;
                    if (form.progressView != null && form.progressView.getVisibility() != View.VISIBLE) {
                        form.submitButton.setVisibility(View.INVISIBLE);
                        form.submitButton.setClickable(false);
                        form.progressView.setVisibility(View.VISIBLE);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("customerid", customerId);
                        jsonObject.put("customeridentifier", customerIdentifier);
                        // The name and email in the body come from the stored customer, not from
                        // this form. The form's names go only into the new address entry.
                        jsonObject.put("firstname", customer.getFirstName());
                        jsonObject.put("lastname", customer.getLastName());
                        jsonObject.put("email", customer.getEmail());
                        // Lightspeed also receives the remaining profile fields, with 0 in place
                        // of each null optional one.
                        if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
                            jsonObject.put("gender", customer.getGender());
                            jsonObject.put("middlename", customer.getMiddleName() == null ? zero : customer.getMiddleName());
                            jsonObject.put("companyname", customer.getCompanyName() == null ? zero : customer.getCompanyName());
                            jsonObject.put("phonenumber", customer.getPhoneNumber());
                            jsonObject.put("mobilephonenumber", customer.getMobilePhoneNumber());
                            jsonObject.put("idnumber", customer.getIdNumber() == null ? zero : customer.getIdNumber());
                            jsonObject.put("vatnumber", customer.getVatNumber() == null ? zero : customer.getVatNumber());
                            jsonObject.put("cocnumber", customer.getCocNumber() != null ? customer.getCocNumber() : zero);
                        }
                        JSONArray addressArray = new JSONArray();
                        // The new address is element 0, which the loop below reads back for its
                        // delivery and billing flags.
                        addressArray.put(new AddressJsonBuilder(addresses, firstName, houseNumberExt, isDefault, lastName, country,
                                regionCode, phone, companyName, street, houseNumber, postcode, city));
                        if (addresses != null && !addresses.isEmpty()) {
                            // Worked example on Lightspeed: a new entry with isdeliveryaddress
                            // true and stored addresses [delivery A, billing B] skips A and
                            // appends B, giving [new, B]. Other platforms copy every stored
                            // address.
                            for (CustomerAddress address : (ArrayList<CustomerAddress>) addresses) {
                                // Skip an existing address of the type that the new address already replaces
                                if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED && (address.isDeliveryAddress()
                                        && addressArray.getJSONObject(0).getBoolean("isdeliveryaddress")
                                        || address.isBillingAddress()
                                        && addressArray.getJSONObject(0).getBoolean("isbillingaddress"))) {
                                    continue;
                                }
                                addressArray.put(new AddressJsonBuilder(address, isDefault));
                            }
                        } else if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
                            // With no stored addresses on Lightspeed, a second entry is added,
                            // built from the form's first name, house number extension, company,
                            // street, house number, postcode, city and country.
                            addressArray.put(new AddressJsonBuilder(firstName, houseNumberExt, companyName, street, houseNumber,
                                    postcode, city, country));
                        }
                        jsonObject.put("addresses", addressArray);
                    } catch (JSONException e) {
                        // A JSONException here, for example from getBoolean on an entry that lacks
                        // one of the two flags, is only logged. The addresses key is then never
                        // put, but the body is still sent.
                        UiUtils.logException(e);
                    }
                    RequestBody body = RequestBodies.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
                    form.saveCall = ApiClient.getService(0, false).updateCustomer(body);
                    // The call is kept on the form, and ResultCallback receives the number 0 for
                    // this request.
                    form.saveCall.enqueue(new ResultCallback(form, context, 0));
                }
                return;
            }
            case 7: {
                // Kind 7 validates the guest address form, including email and phone fields. It
                // then starts two background saves, clears the stack and reloads order data.
                AddressFormFragment form = (AddressFormFragment) owner;
                form.genderField.setError(null);
                form.firstNameField.setError(null);
                form.lastNameField.setError(null);
                form.streetField.setError(null);
                form.houseNumberField.setError(null);
                form.postcodeField.setError(null);
                form.cityField.setError(null);
                form.countryField.setError(null);
                form.regionField.setError(null);
                form.phoneField.setError(null);
                form.mobilePhoneField.setError(null);
                form.emailField.setError(null);
                View focusView = null;
                boolean isVerify;
                // The format check runs before the empty check, so an empty email ends with the
                // required-field message.
                if (!ApiClient.isValidEmail(form.emailField.getText().toString().trim())) {
                    form.emailField.setError(ResourceUtils.getString(R.string.error_email_invalid));
                    focusView = form.emailField;
                    isVerify = true;
                } else {
                    isVerify = false;
                }
                if (UiUtils.isFieldEmpty(form.emailField)) {
                    form.emailField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.emailField;
                    isVerify = true;
                }
                if (StoreSettings.isMobilePhoneEnabled() && UiUtils.isFieldEmpty(form.mobilePhoneField)) {
                    form.mobilePhoneField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.mobilePhoneField;
                    isVerify = true;
                }
                // The phone is required when the store enables it, and always on Shopify.
                if ((StoreSettings.isPhoneEnabled() || StoreSettings.getPlatformType() == PlatformType.SHOPIFY) && UiUtils.isFieldEmpty(form.phoneField)) {
                    form.phoneField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.phoneField;
                    isVerify = true;
                }
                if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY
                        && SnackbarFactory.findRegions(form.countryField.getText().toString().trim()) != null
                        && UiUtils.isFieldEmpty(form.regionField)) {
                    form.regionField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.regionField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.countryField)) {
                    form.countryField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.countryField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.cityField)) {
                    form.cityField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.cityField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.postcodeField)) {
                    form.postcodeField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.postcodeField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.houseNumberField)) {
                    form.houseNumberField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.houseNumberField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.streetField)) {
                    form.streetField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.streetField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.lastNameField)) {
                    form.lastNameField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.lastNameField;
                    isVerify = true;
                }
                if (UiUtils.isFieldEmpty(form.firstNameField)) {
                    form.firstNameField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.firstNameField;
                    isVerify = true;
                }
                // Gender is checked last, so when it fails it takes focus over all other fields.
                if (StoreSettings.isGenderEnabled() && TextUtils.isEmpty(form.genderField.getText().toString().trim())) {
                    form.genderField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.genderField;
                    isVerify = true;
                }
                if (isVerify) {
                    focusView.requestFocus();
                } else {
                    Country country = SnackbarFactory.findCountry(form.countryField.getText().toString().trim());
                    String regionCode = SnackbarFactory.findRegionCode(form.regionField.getText().toString().trim());
                    // Both saves get the same country and region code and differ only in their
                    // last argument, 0 or 1. They are queued without waiting for them to finish.
                    UserSession.execute(new FormParamsMap(form, country, regionCode, 0));
                    UserSession.execute(new FormParamsMap(form, country, regionCode, 1));
                }
                // Repeats the test above. Only a valid form clears the stack with argument 2 and
                // asks the activity to load order data.
                if (!isVerify) {
                    MainActivity activity = (MainActivity) form.host;
                    activity.clearStack(2);
                    activity.loadOrderData();
                }
                return;
            }
            case 8: {
                // Kind 8 checks the rating, the author and the content of a review, then sends an
                // addReview request for the form's product.
                AddReviewFragment form = (AddReviewFragment) owner;
                Context context = (Context) payload;
                form.authorField.setError(null);
                form.contentField.setError(null);
                View focusView = null;
                boolean isVerify;
                // Content is checked before author, so with both empty, focus goes to the author
                // field.
                if (UiUtils.isFieldEmpty(form.contentField)) {
                    form.contentField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.contentField;
                    isVerify = true;
                } else {
                    isVerify = false;
                }
                if (UiUtils.isFieldEmpty(form.authorField)) {
                    form.authorField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.authorField;
                    isVerify = true;
                }
                // A rating below 1 takes precedence over field errors: the toast shows and focus
                // does not move, but any field errors set above stay visible.
                if (form.ratingBar.getRating() < 1.0F) {
                    UiUtils.showToast(R.string.please_rate_item, context);
                } else if (isVerify) {
                    focusView.requestFocus();
                } else if (!ApptonizeApplication.connectivity.isConnected()) {
                    form.snackbar = SnackbarFactory.make(form.parentLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
                    form.snackbar.show();
                } else {
                    String customerId = form.customerId;
                    String customerIdentifier = form.customerIdentifier;
                    long productId = form.productId;
                    // The rating is cut to an int, so 3.5 stars sends a score of 3.
                    int score = (int) form.ratingBar.getRating();
                    String author = UiUtils.getTrimmedText(form.authorField);
                    String content = UiUtils.getTrimmedText(form.contentField);
                    // In this form the button keeps its place and loses its text, while other
                    // forms hide it.
                    if (form.progressView != null && form.progressView.getVisibility() != View.VISIBLE) {
                        form.submitButton.setText("");
                        form.submitButton.setClickable(false);
                        form.progressView.setVisibility(View.VISIBLE);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("customerid", customerId);
                        jsonObject.put("customeridentifier", customerIdentifier);
                        jsonObject.put("productid", productId);
                        jsonObject.put("score", score);
                        jsonObject.put("author", author);
                        jsonObject.put("content", content);
                    } catch (JSONException e) {
                        UiUtils.logException(e);
                    }
                    RequestBody body = RequestBodies.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
                    form.reviewCall = ApiClient.getService(0, false).addReview(body);
                    form.reviewCall.enqueue(new ResultCallback(form, context, 1));
                }
                return;
            }
            case 9: {
                // Kind 9 has no action; the click returns without any effect.
                return;
            }
            case 10: {
                // Kind 10 checks a new password and its confirmation, then sends the password in
                // an updateCustomer request.
                PasswordFragment form = (PasswordFragment) owner;
                Context context = (Context) payload;
                form.passwordField.setError(null);
                form.confirmPasswordField.setError(null);
                View focusView = null;
                boolean isVerify;
                // The match test compares the raw texts. When the confirmation is blank, the later
                // empty test replaces this message with the required-field one.
                if (!form.confirmPasswordField.getText().toString().equals(form.passwordField.getText().toString())) {
                    form.confirmPasswordField.setError(ResourceUtils.getString(R.string.error_password_match));
                    focusView = form.confirmPasswordField;
                    isVerify = true;
                } else {
                    isVerify = false;
                }
                if (TextUtils.isEmpty(form.confirmPasswordField.getText().toString())) {
                    form.confirmPasswordField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.confirmPasswordField;
                    isVerify = true;
                }
                // A password shorter than 6 characters fails this test, and an empty one fails it
                // and then the empty test, which runs last. So "abc" shows the invalid-password
                // message and "" shows the required-field message.
                if (form.passwordField.getText().toString().length() < 6) {
                    form.passwordField.setError(ResourceUtils.getString(R.string.error_password_invalid));
                    focusView = form.passwordField;
                    isVerify = true;
                }
                if (TextUtils.isEmpty(form.passwordField.getText().toString())) {
                    form.passwordField.setError(ResourceUtils.getString(R.string.error_field_required));
                    focusView = form.passwordField;
                    isVerify = true;
                }
                if (isVerify) {
                    focusView.requestFocus();
                } else if (!ApptonizeApplication.connectivity.isConnected()) {
                    form.snackbar = SnackbarFactory.make(form.parentLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
                    form.snackbar.show();
                } else {
                    String customerId = form.customerId;
                    String customerIdentifier = form.customerIdentifier;
                    // The value sent is the trimmed field text, together with the form's customer
                    // id and identifier.
                    String password = UiUtils.getTrimmedText(form.passwordField);
                    if (form.progressView != null && form.progressView.getVisibility() != View.VISIBLE) {
                        form.submitButton.setVisibility(View.INVISIBLE);
                        form.submitButton.setClickable(false);
                        form.progressView.setVisibility(View.VISIBLE);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("customerid", customerId);
                        jsonObject.put("customeridentifier", customerIdentifier);
                        jsonObject.put("password", password);
                    } catch (JSONException e) {
                        UiUtils.logException(e);
                    }
                    RequestBody body = RequestBodies.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
                    form.updateCall = ApiClient.getService(0, false).updateCustomer(body);
                    // The call is kept on the form, and ResultCallback receives the number 4.
                    form.updateCall.enqueue(new ResultCallback(form, context, 4));
                }
                return;
            }
            // Kinds 11 to 28 each call one private method, which casts owner and payload itself.
            case 11: {
                validateCheckout();
                return;
            }
            case 12: {
                submitCustomer();
                return;
            }
            case 13: {
                showHelpDialog();
                return;
            }
            case 14: {
                showMenu();
                return;
            }
            case 15: {
                showFilterDialog();
                return;
            }
            case 16: {
                showLink();
                return;
            }
            case 17: {
                submitPurchaseOrder();
                return;
            }
            case 18: {
                openCategory();
                return;
            }
            case 19: {
                showPromotion();
                return;
            }
            case 20: {
                startBarcodeScan();
                return;
            }
            case 21: {
                toggleGift();
                return;
            }
            case 22: {
                shareOnSocial();
                return;
            }
            case 23: {
                submitSearch();
                return;
            }
            case 24: {
                openUrl();
                return;
            }
            case 25: {
                createShareLink();
                return;
            }
            case 26: {
                openSearchResult();
                return;
            }
            case 27: {
                openCategoryList();
                return;
            }
            case 28: {
                openBrandList();
                return;
            }
            // Any kind not listed above, including negative values, ends here and opens the
            // wishlist.
            default: {
                openWishlist();
                return;
            }
        }
    }
}
