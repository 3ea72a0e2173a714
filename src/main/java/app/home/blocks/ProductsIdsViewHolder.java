package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home product ids block (recently viewed); a tap opens those products. A tap goes through ItemClickListener 28.
 */
public final class ProductsIdsViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ProductsIdsViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 28));
    }
}
