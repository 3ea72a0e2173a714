/*
 * Opens the customer form for the given user data when a dialog button is pressed. Both type
 * values do the same thing and always pass true as the form's second argument.
 */
package app.handlers;

import android.content.DialogInterface;

import app.ui.CustomerFormFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

public final class CustomerClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final UserData userData;

    public CustomerClickListener(MainActivity mainActivity, UserData userData, int i) {
        this.type = i;
        this.activity = mainActivity;
        this.userData = userData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                UserData userData = this.userData;
                MainActivity mainActivity = this.activity;
                // The form is pushed on MainActivity with a null second argument, the same call
                // the other dialog handlers here use to open screens.
                mainActivity.addFragment(CustomerFormFragment.newInstance(userData, true), null);
                return;
            default:
                UserData userData2 = this.userData;
                MainActivity mainActivity2 = this.activity;
                mainActivity2.addFragment(CustomerFormFragment.newInstance(userData2, true), null);
                return;
        }
    }
}
