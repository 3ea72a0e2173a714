/*
 * Connects a MenuBuilder to a NavigationBarView as its menu presenter. initForMenu hands the menu
 * to the view, updateMenuView keeps the view's item views and selection in step with the menu, and
 * the save and restore methods carry the selected item id and badge states across recreation. The
 * update flag is set while item views are initialized, so an updateMenuView call made in the
 * meantime returns at once. Expanding items, flagging action items and opening submenus are not
 * handled; those methods return false.
 */
package app.navigation;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;

import h2.NavigationHelper;

import androidx.appcompat.view.menu.MenuBuilder;
import j.MenuItemImpl;
import j.MenuPresenter;
import j.SubMenuBuilder;

import app.view.ParcelableSparseArray;

import e5.BadgeDrawable;
import e5.BadgeSavedState;

import h2.OnItemSelectedListener;

public final class NavigationMenuPresenter implements MenuPresenter {
    public int id;
    public NavigationBarView menu;
    /**
     * The view's presenter sets this around each item initialize in updateMenuView. While it is
     * true, updateMenuView returns immediately.
     */
    public boolean update = false;

    @Override
    public boolean collapseItemActionView(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
        // The non-rebuild path of updateMenuView returns early while the view's menu is still
        // null.
        this.menu.menu = menuBuilder;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Any other Parcelable is ignored. The saved id is matched against the current items: the
        // first match becomes the checked, selected item together with its position, and with no
        // match the selection stays as it was.
        if (parcelable instanceof SavedState) {
            NavigationBarView navigationBarView = this.menu;
            SavedState savedState = (SavedState) parcelable;
            int i = savedState.selectedItemId;
            int size = navigationBarView.menu.size();
            for (int i2 = 0; i2 < size; i2++) {
                MenuItem item = navigationBarView.menu.getItem(i2);
                if (i == item.getItemId()) {
                    navigationBarView.selectedItemId = i;
                    navigationBarView.selectedItemPosition = i2;
                    item.setChecked(true);
                    break;
                }
            }
            Context context = this.menu.getContext();
            SparseArray badgeStates = savedState.badgeStates;
            // Badges are rebuilt from their saved states under the same keys, and a null saved
            // state stays a null entry.
            SparseArray sparseArray = new SparseArray(badgeStates.size());
            for (int i3 = 0; i3 < badgeStates.size(); i3++) {
                int keyAt = badgeStates.keyAt(i3);
                BadgeSavedState badgeSavedState = (BadgeSavedState) badgeStates.valueAt(i3);
                sparseArray.put(keyAt, badgeSavedState != null ? new BadgeDrawable(context, badgeSavedState) : null);
            }
            NavigationBarView navigationBarView2 = this.menu;
            navigationBarView2.getClass();
            int i4 = 0;
            while (true) {
                if (i4 >= sparseArray.size()) {
                    break;
                }
                int keyAt2 = sparseArray.keyAt(i4);
                SparseArray sparseArray2 = navigationBarView2.badgeDrawables;
                // A key already present in the view keeps its existing badge, so restored badges
                // only fill ids that have none.
                if (sparseArray2.indexOfKey(keyAt2) < 0) {
                    sparseArray2.append(keyAt2, (BadgeDrawable) sparseArray.get(keyAt2));
                }
                i4++;
            }
            NavigationBarItemView[] menuViews = navigationBarView2.menuViews;
            if (menuViews != null) {
                int length = menuViews.length;
                int i5 = 0;
                while (true) {
                    if (i5 >= length) {
                        break;
                    }
                    // Each item view whose id has a non-null badge gets that badge attached; other
                    // views are left as they are.
                    NavigationBarItemView itemView = menuViews[i5];
                    BadgeDrawable badgeDrawable = (BadgeDrawable) navigationBarView2.badgeDrawables.get(itemView.getId());
                    if (badgeDrawable != null) {
                        itemView.setBadge(badgeDrawable);
                    }
                    i5++;
                }
            }
        }
    }

    @Override
    public void updateMenuView(boolean z) {
        // Returns immediately while item views are being initialized in the loop below, so a call
        // made during that loop does nothing.
        if (this.update) {
            return;
        }
        // A true argument forces a full rebuild of the item views.
        if (z) {
            NavigationBarView navigationBarView = this.menu;
            navigationBarView.buildMenuView();
            return;
        }
        NavigationBarView navigationBarView2 = this.menu;
        MenuBuilder menuBuilder = navigationBarView2.menu;
        if (menuBuilder == null || navigationBarView2.menuViews == null) {
            return;
        }
        int size = menuBuilder.size();
        // A changed item count also needs a rebuild, because the existing views can no longer be
        // paired with items by index.
        if (size != this.menu.menuViews.length) {
            NavigationBarView navigationBarView3 = this.menu;
            navigationBarView3.buildMenuView();
            return;
        }
        int i = this.menu.selectedItemId;
        // If several items are checked, the last one wins, since each later match overwrites the
        // selection.
        for (int i2 = 0; i2 < size; i2++) {
            MenuItem item = this.menu.menu.getItem(i2);
            if (item.isChecked()) {
                NavigationBarView navigationBarView4 = this.menu;
                navigationBarView4.selectedItemId = item.getItemId();
                navigationBarView4.selectedItemPosition = i2;
            }
        }
        // The item-selected listener is notified only when the scan changed the selected id.
        if (i != this.menu.selectedItemId) {
            NavigationBarView navigationBarView5 = this.menu;
            OnItemSelectedListener onItemSelectedListener = navigationBarView5.onItemSelectedListener;
            if (onItemSelectedListener != null) {
                NavigationHelper.dispatchSelected(navigationBarView5, onItemSelectedListener);
            }
        }
        int i3 = this.menu.labelVisibilityMode;
        NavigationBarView navigationBarView6 = this.menu;
        int size2 = navigationBarView6.menu.getVisibleItems().size();
        // -1 shifts only with more than three visible items, 0 always shifts
        boolean z2 = i3 == -1 ? size2 > 3 : i3 == 0;
        NavigationBarView navigationBarView7 = this.menu;
        // Each view gets the current label mode, the shared shifting flag and its menu item. For
        // example, mode -1 with five visible items sets shifting on every view.
        for (int i4 = 0; i4 < size; i4++) {
            navigationBarView7.presenter.update = true;
            navigationBarView7.menuViews[i4].setLabelVisibilityMode(navigationBarView7.labelVisibilityMode);
            navigationBarView7.menuViews[i4].setShifting(z2);
            navigationBarView7.menuViews[i4].initialize((MenuItemImpl) navigationBarView7.menu.getItem(i4));
            navigationBarView7.presenter.update = false;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stores the selected id and, for each badge key, that badge's saved state or null,
        // collected in a ParcelableSparseArray.
        SavedState savedState = new SavedState();
        savedState.selectedItemId = this.menu.getSelectedItemId();
        SparseArray<BadgeDrawable> badgeDrawables = this.menu.getBadgeDrawables();
        ParcelableSparseArray parcelableSparseArray = new ParcelableSparseArray();
        for (int i = 0; i < badgeDrawables.size(); i++) {
            int keyAt = badgeDrawables.keyAt(i);
            BadgeDrawable valueAt = badgeDrawables.valueAt(i);
            parcelableSparseArray.put(keyAt, valueAt != null ? valueAt.state.savedState : null);
        }
        savedState.badgeStates = parcelableSparseArray;
        return savedState;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        return false;
    }
}
