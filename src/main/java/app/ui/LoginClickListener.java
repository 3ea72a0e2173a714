package app.ui;

import android.view.View;

import app.analytics.Preferences;

import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * The links of the login page, told by kind. 0 orders as a guest: the sign-in screen closes and
 * order details open, by way of the guest address editor while no guest data is stored. 1 opens
 * the forgot password screen, and 2 turns the sign-in tabs to registration.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final int kind;

    public LoginClickListener(LoginFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TabbedSignInFragment signIn = (TabbedSignInFragment) fragment.callbacks;
        MainActivity activity = (MainActivity) signIn.callbacks;
        switch (kind) {
            case 0:
                activity.clearStack(1);
                if (Preferences.hasGuestData()) {
                    activity.loadOrderData();
                } else {
                    // A new guest first gives name, address and e-mail (AddressFormFragment), which then opens the order.
                    activity.addFragment(new AddressFormFragment(), null);
                }
                break;
            case 1:
                activity.addFragment(new ForgotPasswordFragment(), null);
                break;
            default:
                signIn.viewPager.setCurrentItem(1);
                break;
        }
    }
}
