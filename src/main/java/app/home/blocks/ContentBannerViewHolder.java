package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home content banner row; a tap opens its content page. A tap goes through ItemClickListener 24.
 */
public final class ContentBannerViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public ContentBannerViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 24));
    }
}
