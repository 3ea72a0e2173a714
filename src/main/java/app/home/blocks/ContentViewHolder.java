package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home content block row; a tap opens its content page. A tap goes through ItemClickListener 23.
 */
public final class ContentViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ContentViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 23));
    }
}
