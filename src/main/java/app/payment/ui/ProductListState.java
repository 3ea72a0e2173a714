package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Recommendation;
import listeners.ProductListPresenter;

/**
 * Base of the product lists whose rows can be taken out: the products, and the presenter that a
 * removed product is handed to.
 */
public abstract class ProductListState extends RecyclerView.Adapter {

    public final ArrayList<Recommendation> items;
    public ProductListPresenter presenter;
    /** The id of the product being added to the cart, -1 while none is; rows ignore taps meanwhile. */
    public long pendingId = -1;

    protected ProductListState(ArrayList<Recommendation> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
