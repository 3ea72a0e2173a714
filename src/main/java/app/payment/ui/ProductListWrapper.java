package app.payment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A product row of a ProductListState whose product can be loaded on a click: its placeholder
 * gives way to a progress bar while the presenter loads it.
 */
public class ProductListWrapper extends RecyclerView.ViewHolder {

    public final ProductListState listState;

    public final View placeholder;

    public final View progressBar;

    public ProductListWrapper(ProductListState listState, View itemView, View placeholder, View progressBar) {
        super(itemView);
        this.listState = listState;
        this.placeholder = placeholder;
        this.progressBar = progressBar;
    }
}
