/*
 * Fits the shared picker logic of AddressPickerClickListener to the address editor: it supplies
 * the editor's country field, the fragment's listener as host, and the callbacks the pickers
 * report to.
 */
package app.ui;

import android.widget.EditText;

import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;

/** Click handler of the address editor; both pickers report to a AddressPickerCallbacks for the fragment. */
public final class EditAddressClickListener extends AddressPickerClickListener {
    public final EditAddressFragment fragment;

    public EditAddressClickListener(EditAddressFragment fragment, int kind) {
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
        // A new callbacks object is built on each call, each one bound to the same fragment.
        return new AddressPickerCallbacks(fragment);
    }

    @Override
    protected RegionListener regionListener() {
        return new AddressPickerCallbacks(fragment);
    }
}
