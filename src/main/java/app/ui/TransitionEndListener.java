/*
 * Transition listener that, when a transition ends, sets the exit transition of one fragment to
 * null. kind picks the type the fragment is cast to: 0 DialogHost, 1 OrderDetailsFragment2, 2
 * ActionHost, 3 ShoppingCartFragment, any other WishlistTabsFragment. Only the end callback acts;
 * start, pause, resume and cancel do nothing, so a cancelled transition leaves the exit transition
 * in place.
 */
package app.ui;

import android.transition.Transition;

import androidx.fragment.app.Fragment;

public final class TransitionEndListener implements Transition.TransitionListener {
    public final int kind;
    /**
     * Must be an instance of the type kind selects, or the cast in onTransitionEnd throws.
     */
    public final Fragment fragment;

    public TransitionEndListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        switch (kind) {
            case 0:
                DialogHost host = (DialogHost) fragment;

                // Fragments already detached when the transition ends are left alone.
                if (host.isAdded()) {
                    host.setExitTransition(null);
                }

                break;
            case 1:
                OrderDetailsFragment2 details = (OrderDetailsFragment2) fragment;

                if (details.isAdded()) {
                    details.setExitTransition(null);
                }

                break;
            case 2:
                ActionHost actionDialog = (ActionHost) fragment;

                if (actionDialog.isAdded()) {
                    actionDialog.setExitTransition(null);
                }

                break;
            case 3:
                ShoppingCartFragment shoppingCartFragment = (ShoppingCartFragment) fragment;

                if (shoppingCartFragment.isAdded()) {
                    shoppingCartFragment.setExitTransition(null);
                }

                break;
            default:
                WishlistTabsFragment wishlistTabsFragment = (WishlistTabsFragment) fragment;

                if (wishlistTabsFragment.isAdded()) {
                    wishlistTabsFragment.setExitTransition(null);
                }
                break;
        }
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }
}
