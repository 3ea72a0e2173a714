/*
 * Fits the shared picker logic of AddressPickerClickListener to the guest address editor: it
 * supplies that fragment's country field, its listener as host, and the callbacks the pickers
 * report to.
 */
package app.ui;

import android.widget.EditText;

import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;

/** Click handler of the guest address editor; both pickers report to a AddressFieldsListener for the fragment. */
public final class EditGuestAddressClickListener extends AddressPickerClickListener {
    public final EditGuestAddressFragment fragment;

    public EditGuestAddressClickListener(EditGuestAddressFragment fragment, int kind) {
        super(fragment, kind);
        this.fragment = fragment;
    }

    @Override
    protected EditText countryField() {
        return fragment.country;
    }

    @Override
    protected Object host() {
        return fragment.listener;
    }

    @Override
    protected CountryPickerCallbacks countryListener() {
        // A new AddressFieldsListener is built on each call, each one bound to the same guest
        // fragment.
        return new AddressFieldsListener(fragment);
    }

    @Override
    protected RegionListener regionListener() {
        return new AddressFieldsListener(fragment);
    }
}
