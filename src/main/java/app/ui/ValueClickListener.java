/*
 * Click listener that reloads addresses. Each click calls AddressesPickerFragment.loadAddresses
 * with the two Strings given at construction, and kind 0 and every other kind make the same call.
 */
package app.ui;

import android.view.View;

public final class ValueClickListener implements View.OnClickListener {
    public final int kind;
    public final AddressesPickerFragment fragment;
    public final String firstValue;
    public final String secondValue;

    public ValueClickListener(AddressesPickerFragment addressesPickerFragment, String firstValue, String secondValue, int kind) {
        this.kind = kind;
        this.fragment = addressesPickerFragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void onClick(View view) {
        // Fields are read on each click, but all are final, so every click reloads with the same
        // pair of values in the same order.
        int kind = this.kind;
        String secondValue = this.secondValue;
        String firstValue = this.firstValue;
        AddressesPickerFragment addressesPickerFragment = this.fragment;
        switch (kind) {
            case 0: {
                addressesPickerFragment.loadAddresses(firstValue, secondValue);
                return;
            }
            default: {
                addressesPickerFragment.loadAddresses(firstValue, secondValue);
                return;
            }
        }
    }
}
