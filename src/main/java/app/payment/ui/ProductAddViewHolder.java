package app.payment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A product row of a ProductListState list with an add button (ItemClickListener 12 loads the
 * product into the cart when it can be ordered).
 */
public final class ProductAddViewHolder extends RecyclerView.ViewHolder {

    public final ProductListState listState;

    public ProductAddViewHolder(ProductListState listState, View itemView, View addButton) {
        super(itemView);
        this.listState = listState;
        addButton.setOnClickListener(new ItemClickListener(this, 12));
    }
}
