/*
 * Runs the address editor's action taps. A save checks the required fields first; then both kinds
 * check connectivity, swap the action title for a progress bar, and build one JSON body with the
 * customer id, identifier, name, email and an addresses array. The body goes to updateCustomer,
 * and the call is kept on the fragment as pendingRequest before it is queued. Values are read
 * straight from the fragment's views, so the fragment's view must exist at the time of the tap.
 * The shop platform from StoreSettings decides which fields are required and which extra address
 * keys are sent.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;

import app.codec.ApiClient;
import app.codec.StoreSettings;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import resources.ResourceUtils;

/**
 * The save title (kind 0) and the remove button (kind 1) of the address editor. Both send the
 * customer's whole address list to the account: saving puts the edited address first, with its
 * id, before the other addresses; removing sends only the other addresses. The answer goes to
 * ResultCallback kind 2 or 3.
 */
public final class EditAddressActionClickListener implements View.OnClickListener {
    public final EditAddressFragment fragment;
    public final Context context;
    /**
     * Any kind other than 0 follows the remove path, including the choice of ResultCallback kind
     * 3.
     */
    public final int kind;

    public EditAddressActionClickListener(EditAddressFragment fragment, Context context, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EditAddressFragment form = fragment;
        // Only a save is validated; removing reads no form fields apart from the default checkbox.
        if (kind == 0 && !isValid(form)) {
            return;
        }
        // When offline, a snackbar is shown and nothing is sent; the progress bar has not been
        // shown yet, so nothing needs undoing.
        if (!ApptonizeApplication.networkMonitor.isConnected()) {
            form.loader = SnackbarFactory.make(form.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            form.loader.show();
            return;
        }
        // The views are switched only when the bar is not visible yet; the hidden save title is
        // also made unclickable, so it cannot start another request while this one runs.
        if (form.actionProgressBar != null && form.actionProgressBar.getVisibility() != View.VISIBLE) {
            form.actionTitle.setVisibility(View.INVISIBLE);
            form.actionTitle.setClickable(false);
            form.actionProgressBar.setVisibility(View.VISIBLE);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerid", form.customerId);
            jsonObject.put("customeridentifier", form.customerIdentifier);
            jsonObject.put("firstname", form.customer.getFirstName());
            jsonObject.put("lastname", form.customer.getLastName());
            jsonObject.put("email", form.customer.getEmail());
            JSONArray addressArray = new JSONArray();
            // Only Shopify carries a default flag, taken from the checkbox; on every other
            // platform isDefault is null.
            Boolean isDefault = StoreSettings.getShopType2() == PlatformType.SHOPIFY ? form.defaultCheckbox.isChecked() : null;
            if (kind == 0) {
                addressArray.put(editedAddress(form, isDefault));
            }
            if (form.otherAddresses != null) {
                for (CustomerAddress address : form.otherAddresses) {
                    // On a save, each remaining address gets the same isDefault as the edited one;
                    // on a removal they get null.
                    addressArray.put(new AddressJsonBuilder(address, kind == 0 ? isDefault : null));
                }
            }
            jsonObject.put("addresses", addressArray);
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        form.pendingRequest = ApiClient.getService(0, false).updateCustomer(body);
        form.pendingRequest.enqueue(new ResultCallback(form, context, kind == 0 ? 2 : 3));
    }

    /**
     * The form's address under the edited address's id and role. Blank optional fields are sent
     * as null, as for a new address.
     */
    private static JSONObject editedAddress(EditAddressFragment form, Boolean isDefault) throws JSONException {
        // The trimmed country and region texts are looked up through SnackbarFactory to get the
        // Country and region code that the builder takes.
        Country country = SnackbarFactory.findCountry(form.country.getText().toString().trim());
        String regionCode = SnackbarFactory.findRegionCode(form.region.getText().toString().trim());
        // The fields that isValid requires on every platform are sent trimmed as they are; the
        // others go through optional, so blank ones become null.
        JSONObject address = new AddressJsonBuilder(form.otherAddresses, UiUtils.getTrimmedText(form.firstName),
                optional(form.houseNumberExt), isDefault, optional(form.lastName), country, regionCode,
                optional(form.phoneNumber), optional(form.companyName), UiUtils.getTrimmedText(form.street),
                UiUtils.getTrimmedText(form.houseNumber), UiUtils.getTrimmedText(form.postcode),
                UiUtils.getTrimmedText(form.city));
        address.put("id", form.addressToEdit.getId());
        // Lightspeed addresses also get the attention-of name, set to the first name, and keep the
        // delivery and billing flags of the address being edited.
        if (StoreSettings.getShopType2() == PlatformType.LIGHTSPEED) {
            address.put("theattentionof", UiUtils.getTrimmedText(form.firstName));
            address.put("isdeliveryaddress", form.addressToEdit.isDeliveryAddress());
            address.put("isbillingaddress", form.addressToEdit.isBillingAddress());
        }
        return address;
    }

    private static String optional(EditText field) {
        return UiUtils.isFieldBlank(field) ? null : UiUtils.getTrimmedText(field);
    }

    /**
     * Marks each empty required field; the first of them in form order gets the focus. The last
     * name is required only on Shopify.
     */
    private static boolean isValid(EditAddressFragment form) {
        // Fields are listed in form order; Shopify inserts lastName right after firstName.
        EditText[] required = StoreSettings.getShopType2() == PlatformType.SHOPIFY
                ? new EditText[]{form.firstName, form.lastName, form.street, form.houseNumber, form.postcode, form.city, form.country}
                : new EditText[]{form.firstName, form.street, form.houseNumber, form.postcode, form.city, form.country};
        EditText focusView = null;
        // The loop walks backwards so that each empty field overwrites focusView, leaving it on
        // the earliest one. For example, with street and city empty, city is seen first and then
        // street, so street gets the focus.
        for (int i = required.length - 1; i >= 0; i--) {
            // Clears the error left by an earlier try, so a field filled in since then loses its
            // mark.
            required[i].setError(null);
            if (UiUtils.isFieldEmpty(required[i])) {
                required[i].setError(ResourceUtils.getString(R.string.error_field_required));
                focusView = required[i];
            }
        }
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }
}
