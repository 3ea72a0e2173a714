package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home featured products section row; a tap opens the section's products or category. A tap goes through ItemClickListener 22.
 */
public final class ProductSectionViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ProductSectionViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 22));
    }
}
