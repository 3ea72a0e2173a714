package app.payment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Recommendation;
import nl.galnolix.galnolix.R;

/**
 * The wishlist's product grid (WishlistItemViewHolder cards). A tap on a card hands the product to
 * the listener; the delete icon takes the product out and hands it to the presenter.
 */
public final class GridHolder extends ProductListState {

    /** Opens a tapped product. */
    public interface ProductClickListener {
        void onProductClicked(Recommendation product, String imageUrl, int position, View itemView);
    }

    /** The same list as items. */
    public final ArrayList<Recommendation> products;
    /** The same list as items: the wishlist's products are its selection (add all to cart). */
    public final ArrayList<Recommendation> selectedItems;
    public final ProductClickListener listener;
    /** The list's mode; 2 hides the original price and the buttons in wishlist layout 8. */
    public final int mode;

    public GridHolder(ArrayList items, ProductClickListener listener, int mode) {
        super(items);
        this.products = this.items;
        this.selectedItems = this.items;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Card(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wishlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WishlistItemViewHolder) holder).bind(position);
    }

    /** A wishlist card. */
    static final class Card extends WishlistItemViewHolder {
        Card(GridHolder adapter, View view) {
            super(adapter, view);
        }
    }
}
