/*
 * Handles the two clicks on an address row in the profile's address list. With action 0 it opens
 * an address editor for the clicked address and passes along the customer's other addresses. With
 * any other action it makes the clicked address the default by sending the customer's name, email
 * and full address list to the customer-update service. Both paths read the row position from the
 * holder, the address list from the holder's adapter and the profile fragment from that adapter's
 * host, so the host must be a ProfileFragment.
 */
package app.payment.ui;

import app.http.RequestBodies;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import app.ui.AddressJsonBuilder;
import app.ui.EditAddressFragment;
import app.ui.OrderViewMode;
import app.ui.AfterAddressAction;
import app.ui.ProfileFragment;
import app.ui.ProfileUpdateCallback;
import app.codec.ApiClient;
import app.util.UiUtils;
import listeners.ActivityCallback;
import callbacks.ProfileHost;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import app.http.ContentTypes;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * action picks the branch in onClick, and holder supplies the row position and the adapter.
 */
public final class AddressClickListener implements View.OnClickListener {

    public AddressClickListener(AddressViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AddressViewHolder holder;
        int position;
        ItemAdapter adapter;
        ArrayList<CustomerAddress> list;
        CustomerAddress address;
        ProfileFragment fragment;
        switch (action) {
            case 0:
                holder = this.holder;
                position = holder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, which is returned while the row is not bound to
                // a position; the click is then ignored.
                if (position != -1) {
                    adapter = holder.adapter;
                    address = (CustomerAddress) adapter.items.get(holder.getBindingAdapterPosition());
                    list = new ArrayList<>();

                    // Keeps every address except the clicked one, comparing ids without regard to
                    // case; with addresses A, B and C and a click on B, list holds A and C.
                    for (CustomerAddress addressCheck : (ArrayList<CustomerAddress>) adapter.items) {
                        if (!address.getId().equalsIgnoreCase(addressCheck.getId())) {
                            list.add(addressCheck);
                        }
                    }

                    ProfileHost host = (ProfileHost) adapter.host;
                    // An empty remainder is passed on as null rather than as an empty list.
                    ArrayList<CustomerAddress> finalList = list.isEmpty() ? null : list;
                    fragment = (ProfileFragment) host;
                    ActivityCallback callback = fragment.callbackActivity;
                    Customer customer = fragment.userData.getCustomer();
                    MainActivity mainActivity = (MainActivity) callback;
                    // The editor is added through the fragment's callbackActivity, which must be a
                    // MainActivity for this cast to succeed.
                    mainActivity.addFragment(EditAddressFragment.newInstance(customer, address, finalList, AfterAddressAction.NONE, true), null);
                }
                return;

            default:
                holder = this.holder;
                position = holder.getBindingAdapterPosition();
                if (position != -1) {

                adapter = holder.adapter;
                address = (CustomerAddress) adapter.items.get(holder.getBindingAdapterPosition());
                // A click cannot clear the default flag: the checkbox has already toggled itself,
                // so it is forced back to checked and no request is sent.
                if (address.isDefault()) {
                    restoreChecked(view, true);
                    return;
                }

                list = new ArrayList<>();

                for (CustomerAddress addressCheck : (ArrayList<CustomerAddress>) adapter.items) {
                if (!address.getId().equalsIgnoreCase(addressCheck.getId())) {
                list.add(addressCheck);
                }
                }

                ProfileHost host = (ProfileHost) adapter.host;
                ArrayList<CustomerAddress> list4 = list.isEmpty() ? null : list;
                fragment = (ProfileFragment) host;
                Context context = fragment.requireContext();
                String customerId = fragment.customerId;
                String customerIdentifier = fragment.customerIdentifier;
                Customer customer = fragment.userData.getCustomer();
                // When offline, a snackbar is shown and the checkbox is reset to the address's
                // stored flag, here false, which undoes the toggle.
                if (!ApptonizeApplication.networkMonitor.isConnected()) {
                String text = ResourceUtils.getString(R.string.snackbar_no_connection);
                fragment.snackbar = SnackbarFactory.make(fragment.coordinatorLayout, text, -1);
                fragment.snackbar.show();
                restoreChecked(view, address.isDefault());
                return;
                }

                // The loading dialog is shown before the request is built and queued.
                fragment.showLoadingDialog(ResourceUtils.getString(R.string.updating_personal_details));
                JSONObject jsonObject = new JSONObject();

                try {
                jsonObject.put("customerid", customerId);
                jsonObject.put("customeridentifier", customerIdentifier);
                jsonObject.put("firstname", customer.getFirstName());
                jsonObject.put("lastname", customer.getLastName());
                jsonObject.put("email", customer.getEmail());
                JSONArray array = new JSONArray();

                // The clicked address is sent with default set to true, and every other address
                // follows with false.
                array.put(AddressJsonBuilder.withDefault(address, true));

                // list4 is null when the clicked address was the only one, so the array then holds
                // a single address.
                if (list4 != null && !list4.isEmpty()) {
                Iterator<CustomerAddress> iterator = list4.iterator();

                while(iterator.hasNext()) {
                CustomerAddress addr = iterator.next();
                array.put(AddressJsonBuilder.withDefault(addr, false));
                }
                }

                jsonObject.put("addresses", array);
                } catch (JSONException e) {
                UiUtils.logException(e);
                }

                String jsonString = jsonObject.toString();
                Pattern contentTypePattern = ContentTypes.PATTERN;
                String mediaTypeString = "application/json; charset=utf-8";
                RequestBody body = RequestBodies.create(jsonString, MediaType.parse(mediaTypeString));
                // The queued call is stored on the fragment, and ProfileUpdateCallback receives
                // the fragment, its context and the value 1.
                fragment.signOutCall = ApiClient.getService(0, false).updateCustomer(body);
                fragment.signOutCall.enqueue(new ProfileUpdateCallback(fragment, context, 1));
                }
                return;
        }
    }

    /**
     * Sets the checked state only on Checkable views, so the method does nothing for any other
     * View.
     */
    private static void restoreChecked(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public final int action;
    public final AddressViewHolder holder;
}
