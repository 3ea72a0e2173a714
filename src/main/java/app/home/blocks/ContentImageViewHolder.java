package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home content image row; a tap opens its content page. A tap goes through ItemClickListener 26.
 */
public final class ContentImageViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ContentImageViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 26));
    }
}
