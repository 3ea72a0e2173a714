/*
 * Handles clicks in two popup menus, picking the behaviour from kind: kind 0 fills the register
 * fragment's gender field, and any other kind switches the fragment's customer type between
 * personal and business.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class AccountTypeMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final int kind;
    public final RegisterFragment fragment;

    public AccountTypeMenuListener(RegisterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the item as handled; an item id other than 1 or 2 falls through to
        // false in either branch, so the menu treats it as unhandled.
        switch (this.kind) {
            case 0: {
                // Select the popup menu item.
                switch (item.getItemId()) {
                    case 1:
                    case 2:
                        fragment.genderValue.setText(item.getTitle());
                        fragment.genderValue.setError(null);
                        return true;
                }
                return false;
            }
            default: {
                // Select the popup menu item.
                switch (item.getItemId()) {
                    case 1:
                        fragment.updateCustomerType(AccountType.PERSONAL);
                        return true;
                    case 2:
                        fragment.updateCustomerType(AccountType.BUSINESS);
                        return true;
                }
                return false;
            }
        }
    }
}
