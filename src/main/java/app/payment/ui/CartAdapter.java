package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the cart list: the cart items and the cart screen they belong to.
 */
public abstract class CartAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    public final Object listener;

    protected CartAdapter(ArrayList items, Object listener) {
        this.items = items != null ? items : new ArrayList();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
