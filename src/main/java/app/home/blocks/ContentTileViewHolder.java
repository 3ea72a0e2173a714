package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home content tile row; a tap opens its content page. A tap goes through ItemClickListener 25.
 */
public final class ContentTileViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ContentTileViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 25));
    }
}
