/*
 * Binds one address row action to a click: the constructor captures the host, context, address id,
 * type, flags and data, and onClick forwards all of them unchanged to the host. Action 0 and any
 * unknown value edit the address; 1 and 2 remove it.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.api.ProductFilter;

public final class AddressActionClickListener implements View.OnClickListener {
    public final int action;
    public final ActionHost owner;
    public final Context context;
    public final long addressId;
    public final int addressType;
    public final int flags;
    public final ProductFilter addressData;

    public AddressActionClickListener(ActionHost owner, Context context, long addressId, int addressType, int flags, ProductFilter addressData, int action) {
        this.action = action;
        this.owner = owner;
        this.context = context;
        this.addressId = addressId;
        this.addressType = addressType;
        this.flags = flags;
        this.addressData = addressData;
    }

    @Override
    public final void onClick(View v) {
        // The action code is fixed at construction, so a given listener always makes the same host
        // call.
        switch (action) {
            case 0:
                owner.editAddress(context, addressId, addressType, flags, addressData);
                return;

            case 1:
                owner.removeAddress(context, addressId, addressType, flags, addressData);
                return;

            case 2:
                owner.removeAddress(context, addressId, addressType, flags, addressData);
                return;

            default:
                owner.editAddress(context, addressId, addressType, flags, addressData);
        }
    }
}
