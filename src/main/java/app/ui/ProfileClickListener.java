package app.ui;

import android.view.View;

import app.codec.StoreSettings;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PageType;

/**
 * The buttons of the profile screen, told by kind: 0 back, 1 change password, 2 orders history,
 * 3 the messages page, 4 the personal details form, 5 and 6 a new address, 7 sign out. The
 * personal details and the new address need the loaded profile; before it has loaded they do
 * nothing.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileClickListener(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = (MainActivity) fragment.callbackActivity;
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                activity.addFragment(new PasswordFragment(), null);
                break;
            case 2:
                activity.addFragment(new OrdersHistoryFragment(), null);
                break;
            case 3:
                Long pageId = StoreSettings.getPageIdMessages2();
                if (pageId != null) {
                    activity.addFragment(PageFragment.newInstance(pageId), null);
                }
                break;
            case 4:
                if (fragment.userData != null) {
                    activity.addFragment(CustomerFormFragment.newInstance(fragment.userData, false), null);
                }
                break;
            case 5:
            case 6:
                if (fragment.userData != null) {
                    activity.addFragment(ContactFormFragment.newInstance(fragment.userData.getCustomer(),
                            fragment.userData.getAddresses(), ConfirmationAction.NONE), null);
                }
                break;
            default:
                // Guests may order unless the opening page is the fifth, as in the cart.
                fragment.clearSessionAndNavigate(StoreSettings.getOpeningPageLayout2() != PageType.OPENINGPAGE_5);
                break;
        }
    }
}
