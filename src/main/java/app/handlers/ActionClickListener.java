/*
 * Routes a view click to one of three screen actions, chosen by the kind given at construction.
 * The three Object fields hold that action's arguments and are cast to the needed types only when
 * the click arrives, so arguments passed in the wrong order fail with a ClassCastException at
 * click time, not at construction.
 */
package app.handlers;

import android.content.Context;
import android.view.View;

import app.ui.OrderDetailsFragment;
import app.ui.ShoppingCartFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;

import app.ui.MultiHandler;

public final class ActionClickListener implements View.OnClickListener {

    public final Object second;
    public final Object third;
    public final Object first;

    /**
     * 0 runs a product search on MainActivity, 1 submits an order, and any other value updates the
     * cart selection.
     */
    public final int kind;

    public ActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View v) {
        switch(this.kind){

            // first is the activity, and second and third are the two strings passed to
            // searchProducts in that order.
            case 0:
                MainActivity activity = (MainActivity) first;
                String str = (String) second;
                String str2 =  (String) third;

                activity.searchProducts(str, str2);
                break;
            case 1:
                OrderDetailsFragment fragment = (OrderDetailsFragment) first;
                Context context = (Context) second;
                MultiHandler handler = (MultiHandler) third;

                fragment.submitOrder(context, handler);
                break;
            // Any kind other than 0 or 1 lands here: first is the cart fragment, second the item
            // marked selected and third the item stored as previous.
            default:
                ShoppingCartFragment cartFragment = (ShoppingCartFragment) first;
                CartItem selectedItem = (CartItem) second;
                CartItem freshItem = (CartItem) third;

                cartFragment.selection.setSelected(selectedItem);
                cartFragment.selection.setPrevious(freshItem);
                // The empty state is cleared before the cart is synced with the variants and gifts
                // the fragment has already loaded.
                cartFragment.setEmptyState(false);
                cartFragment.syncCart(cartFragment.loadedProductVariants, cartFragment.loadedGifts);
        }
    }

}
