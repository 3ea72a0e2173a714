package app.home.blocks;

import android.view.View;

import fonts.FontWeight;

/**
 * Banner block: an image with a title and subtitle over it. A tap on the block opens its content item (ItemClickListener 13).
 */
public final class BannerViewHolder extends TitledBlockHolder {

    public BannerViewHolder(ContentAdapter adapter, View view) {
        super(adapter, view, FontWeight.SEMI_BOLD, 13);
    }
}
