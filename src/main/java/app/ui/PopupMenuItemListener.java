/*
 * Handles picks in a gender popup menu for one of three form fragments, chosen by menuId. 0 is the
 * address form, 1 is the guest address editor, and any other value is the personal details form.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import android.view.MenuItem;
import android.widget.PopupMenu;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final Fragment target;
    /**
     * Decides which fragment type target is cast to, so the value and the fragment passed in must
     * match or the cast fails.
     */
    public final int menuId;

    public PopupMenuItemListener(int menuId, Fragment target) {
        this.menuId = menuId;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        switch (menuId) {
            case 0: {
                AddressFormFragment f = (AddressFormFragment) target;
                int userSelectedValue = item.getItemId();
                // Items 1 and 2 copy the picked title into the gender field and clear any error
                // shown on it; other ids are not handled.
                switch (userSelectedValue) {
                    case 1:
                    case 2:
                        f.genderValue.setText(item.getTitle());
                        f.genderValue.setError(null);
                        return true;
                    default:
                        return false;
                }
            }
            case 1: {
                EditGuestAddressFragment f = (EditGuestAddressFragment) target;
                int userSelectedValue = item.getItemId();
                switch (userSelectedValue) {
                    case 1:
                    case 2:
                        f.genderValue.setText(item.getTitle());
                        f.genderValue.setError(null);
                        return true;
                    default:
                        return false;
                }
            }
            default: {
                // Any menuId other than 0 or 1 lands here, so target must then be a
                // PersonalDetailsFragment.
                PersonalDetailsFragment f = (PersonalDetailsFragment) target;
                int userSelectedValue = item.getItemId();
                switch (userSelectedValue) {
                    case 1:
                    case 2:
                        f.genderValue.setText(item.getTitle());
                        f.genderValue.setError(null);
                        return true;
                    default:
                        return false;
                }
            }
        }
    }
}
