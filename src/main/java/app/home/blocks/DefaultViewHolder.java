package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;

/**
 * Home row without its own action; a tap opens the home page. A tap goes through ItemClickListener 29.
 */
public final class DefaultViewHolder extends RecyclerView.ViewHolder {

    public final ProductSectionAdapter adapter;

    public DefaultViewHolder(ProductSectionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(new ItemClickListener(this, 29));
    }
}
