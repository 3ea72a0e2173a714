/*
 * Supplies the pages of a ViewPager2 for one of two uses, chosen by kind. Kind 0 gives two pages,
 * login then registration, each created with the navigation id and follow-up action read from the
 * host TabbedSignInFragment. Any other kind gives an ItemsOwner page first, and a second
 * ConfirmationFragment page only for wishlist layouts 7_DEV and 8.
 */
package app.ui;

import static nl.galnolix.galnolix.app.model.gson.startup.WishlistPageLayout.WISHLISTPAGE_7_DEV;
import static nl.galnolix.galnolix.app.model.gson.startup.WishlistPageLayout.WISHLISTPAGE_8;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.codec.StoreSettings;

public final class ProfileTabsAdapter extends FragmentStateAdapter {
    public final Fragment host;
    // 0: login and register tabs, otherwise the two tabs with fixed item ids
    public final int kind;

    public ProfileTabsAdapter(Fragment host, FragmentManager parent, Lifecycle lifecycle, int kind) {
        super(parent, lifecycle);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (kind) {
            case 0:
                if (position == 0) {
                    // Kind 0 needs the host to be a TabbedSignInFragment, or this cast throws.
                    TabbedSignInFragment f = (TabbedSignInFragment) host;
                    long id = f.selectedNavDrawerId;
                    ActionAfter action = f.actionAfter;
                    LoginFragment login = new LoginFragment();
                    Bundle b = new Bundle();
                    b.putLong("selectedNavDrawerId", id);
                    b.putSerializable("actionAfter", action);
                    // Only the login page gets the guest-order flag; the registration page
                    // receives just the id and the action.
                    b.putBoolean("isOrderAsAGuestPossible", f.isOrderAsAGuestPossible);
                    login.setArguments(b);
                    return login;
                } else if (position == 1) {
                    TabbedSignInFragment f = (TabbedSignInFragment) host;
                    long id = f.selectedNavDrawerId;
                    ActionAfter after = f.actionAfter;
                    RegisterFragment frag = new RegisterFragment();
                    Bundle b = new Bundle();
                    b.putLong("selectedNavDrawerId", id);
                    b.putSerializable("actionAfter", after);
                    frag.setArguments(b);
                    return frag;
                }
                // Reached only for positions of 2 or more.
                return null;
            default:
                switch (position) {
                    case 0: return new ItemsOwner();
                    case 1: return new ConfirmationFragment();
                    default: return null;
                }
        }
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return 2;
            default:
                // Example: with wishlist layout 8 the count is 2; with any other layout only the
                // ItemsOwner page is shown.
                return (StoreSettings.getWishlistPageLayout() == WISHLISTPAGE_7_DEV
                                || StoreSettings.getWishlistPageLayout() == WISHLISTPAGE_8)
                        ? 2 : 1;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (kind) {
            // Kind 1 gives its pages the ids 8000 and 9000 instead of their positions, while other
            // kinds use the position as the id. FragmentStateAdapter requires containsItem to
            // agree with these ids, which the override below does.
            case 1:
                switch (position) {
                    case 0: return 8000L;
                    case 1: return 9000L;
                    default: return 0L;
                }
            default:
                return position;
        }
    }

    @Override
    public final boolean containsItem(long itemId) {
        switch (kind) {
            case 1:
                // Accepts only the two fixed ids; other kinds defer to the default check of
                // position-based ids.
                return itemId == 8000 || itemId == 9000;
            default:
                return super.containsItem(itemId);
        }
    }
}
