/*
 * Checkout button listener for ShoppingCartFragment that does nothing while the cart is empty;
 * mode 0 calls checkout with false, and any other mode calls it with true.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class CheckoutClickListener implements View.OnClickListener {

    public final ShoppingCartFragment owner;
    public final Context context;
    public final int mode;

    public CheckoutClickListener(ShoppingCartFragment owner, Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Each branch repeats the empty check, so a tap on an empty cart never reaches checkout.
        switch (mode) {
            case 0:
                if (!owner.cartProducts.isEmpty())
                    owner.checkout(context, false);
                break;
            default:
                if (!owner.cartProducts.isEmpty())
                    owner.checkout(context, true);
                break;
        }
    }
}
