package app.home.blocks;

import android.view.View;

import fonts.FontWeight;

/**
 * Wide banner block with a title and subtitle. A tap on the block opens its content item (ItemClickListener 16).
 */
public final class BannerHolder extends TitledBlockHolder {

    public BannerHolder(ContentAdapter adapter, View view) {
        super(adapter, view, FontWeight.BOLD, 16);
    }
}
