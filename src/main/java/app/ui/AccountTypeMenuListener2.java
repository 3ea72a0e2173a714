/*
 * Handles picks in the account-type popup menu: item id 1 sets the register fragment's customer
 * type to personal, and id 2 sets it to business.
 */
package app.ui;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

public final class AccountTypeMenuListener2 implements PopupMenu.OnMenuItemClickListener {

    public final RegisterFragment listenerTarget;

    public AccountTypeMenuListener2(RegisterFragment target, Context ctx) {
        this.listenerTarget = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        int userSelectedValue = item.getItemId();
        switch (userSelectedValue) {
            case 1:
                listenerTarget.updateCustomerType(AccountType.PERSONAL);
                return true;
            case 2:
                listenerTarget.updateCustomerType(AccountType.BUSINESS);
                return true;
            // Other ids return false, so the menu treats the click as not handled.
            default:
                return false;
        }
    }
}
