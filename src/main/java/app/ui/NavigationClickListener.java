/*
 * Toolbar listener for AddressesPickerFragment: mode 0 goes back through MainActivity, and any
 * other mode opens ContactFormFragment with the loaded customer and addresses.
 */
package app.ui;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class NavigationClickListener implements View.OnClickListener {

    public final AddressesPickerFragment owner;
    public final int mode;

    public NavigationClickListener(AddressesPickerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((MainActivity) owner.listener).onBackPressed();
                break;
            default:
                // Does nothing until user data with a customer has been loaded, so a tap before
                // then is ignored.
                if ((owner.userData != null) && (owner.userData.getCustomer() != null))
                    ((MainActivity) owner.listener).addFragment(ContactFormFragment.newInstance(owner.userData.getCustomer(), owner.userData.getAddresses(), ConfirmationAction.NONE), null);
                break;
        }
    }
}
