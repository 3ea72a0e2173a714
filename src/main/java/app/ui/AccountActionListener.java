/*
 * Handles clicks for two account actions on the profile screen, chosen by the action code given at
 * construction. Code 0 saves the personal details held by ProfileFragment. Any other code opens an
 * account-deletion confirmation. Each click reads the fragment's fields at that moment, so it uses
 * the values current when the button is tapped, not when the listener was built.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import nl.galnolix.galnolix.R;

import app.codec.AppUtilsKt;
import app.handlers.ActionClickListener2;
import app.handlers.DialogDismissListener;
import resources.ResourceUtils;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

public final class AccountActionListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;
    public final Context context;

    public AccountActionListener(ProfileFragment profileFragment, Context context, int action) {
        this.action = action;
        this.fragment = profileFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ProfileFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                Context context = this.context;
                String customerId = fragment.customerId;
                String customerIdentifier = fragment.customerIdentifier;
                UserData userData = fragment.userData;
                // The phone number comes from the loaded customer and is null when userData or its
                // customer is missing. The newsletter flag is the switch's state at the moment of
                // the click.
                fragment.savePersonalDetails(context, customerId, customerIdentifier,
                        userData != null && userData.getCustomer() != null ? fragment.userData.getCustomer().getPhoneNumber() : null,
                        fragment.newslettersSwitch.isChecked());
                return;
            }
            default: {
                Context context = this.context;
                String customerId = fragment.customerId;
                String customerIdentifier = fragment.customerIdentifier;
                Dialog dialog = fragment.pendingDialog;
                // A dialog is created only when none is stored or the stored one is no longer
                // showing, so repeated taps do not stack dialogs. The new dialog is stored in
                // pendingDialog before show() is called. The "yes" button passes the customer id
                // and identifier to ActionClickListener2 with action 2.
                if (dialog == null || !dialog.isShowing()) {
                    (fragment.pendingDialog = AppUtilsKt.createConfirmDialog(context,
                            ResourceUtils.getString(R.string.account_deletion),
                            ResourceUtils.getString(R.string.account_deletion_description),
                            ResourceUtils.getString(R.string.alert_dialog_no), new DialogDismissListener(4),
                            ResourceUtils.getString(R.string.alert_dialog_yes),
                            new ActionClickListener2(fragment, context, customerId, customerIdentifier, 2))).show();
                }
                return;
            }
        }
    }
}
