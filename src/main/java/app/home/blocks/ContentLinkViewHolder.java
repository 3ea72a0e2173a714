package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home content link row; a tap opens its content page. A tap goes through ItemClickListener 27.
 */
public final class ContentLinkViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ContentLinkViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 27));
    }
}
