/*
 * Toolbar listener for an ItemsOwner: mode 0 filters the grid's selected items and passes them as
 * a Recommendation array to addRecommendations, and any other mode opens the account through the
 * account navigator.
 */
package app.ui;

import android.view.View;

import app.model.Recommendation;

import java.util.stream.Collectors;

import java.util.ArrayList;

public final class ToolbarActionListener implements View.OnClickListener {

    public final ItemsOwner owner;
    public final int mode;

    public ToolbarActionListener(ItemsOwner owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ArrayList selections;
        switch (mode) {
            case 0:
                // Nothing is sent when the grid holder or its selection is missing; an empty
                // filtered list still leads to a call with an empty array.
                if ((owner.gridHolder != null) && (owner.gridHolder.selectedItems != null)) {
                    selections = (ArrayList) owner.gridHolder.selectedItems.stream().filter(new app.payment.ui.FilterPredicate(0))
                            .collect(Collectors.toCollection(new app.payment.ui.ArrayListSupplier(0)));
                } else {
                    selections = null;
                }
                if (selections != null)
                    owner.addRecommendations((Recommendation[]) selections.toArray(new Recommendation[0]));
                break;
            case 1:
                // Modes 1, 2 and every higher value do the same thing, and each requires
                // accountNavigator to be a WishlistTabsFragment.
                if (owner.accountNavigator != null) ((WishlistTabsFragment) owner.accountNavigator).openAccount();
                break;
            case 2:
                if (owner.accountNavigator != null) ((WishlistTabsFragment) owner.accountNavigator).openAccount();
                break;
            default:
                if (owner.accountNavigator != null) ((WishlistTabsFragment) owner.accountNavigator).openAccount();
                break;
        }
    }
}
