/*
 * Click handler that undoes the removal of one product from a list by restoring it at its old
 * position. Action 0 works on a ConfirmationFragment: it takes the product id off the stored JSON
 * list of deleted recently purchased products and puts the product back into deletedItems. Any
 * other action works on an ItemsOwner: it adds the product back through its cart manager,
 * reinserts it into items and refreshes the parent wishlist tabs' badges when one is linked.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import app.analytics.CartManager;
import app.analytics.Preferences;
import app.model.Recommendation;

public final class UndoDeleteListener implements View.OnClickListener {
    public final Fragment fragment;
    public final Recommendation product;
    public final int position;
    public final int action;

    public UndoDeleteListener(Fragment fragment, Recommendation product, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        switch (action) {
            case 0:
                ConfirmationFragment confFrag = (ConfirmationFragment) fragment;
                final Recommendation item = product;
                final int index = position;

                long productId = item.getId();
                // Take the restored product off the stored list of deleted recent purchases
                synchronized (Preferences.class) {
                    ArrayList list = CartManager.parseIdList(Preferences.getString("deleted_recently_purchased_products", null));
                    // A missing or empty stored list is left untouched.
                    if (list != null && !list.isEmpty()) {
                        list.remove(Long.valueOf(productId));
                        // The list is stored sorted: [9, 3, 7] with 3 removed is saved as [7, 9].
                        Collections.sort(list);
                        Preferences.putString("deleted_recently_purchased_products", new Gson().toJson(list));
                    }
                }

                // The empty view is hidden first because the list is about to hold at least one
                // item.
                confFrag.setEmptyVisible(false);
                // The old index must still lie within the list size, or add throws.
                confFrag.deletedItems.add(index, item);
                confFrag.adapter.notifyItemInserted(index);
                break;
            default:
                ItemsOwner itemsFragment = (ItemsOwner) fragment;
                itemsFragment.cartManager.addProduct(product);

                itemsFragment.setEmptyVisible(false);
                itemsFragment.items.add(position, product);
                itemsFragment.adapter.notifyItemInserted(position);

                // marker is cast to WishlistTabsFragment; a null marker skips the badge refresh.
                if (itemsFragment.marker != null) {
                    WishlistTabsFragment parent = (WishlistTabsFragment) itemsFragment.marker;
                    parent.refreshTabBadges();
                }
                break;
        }
    }
}
