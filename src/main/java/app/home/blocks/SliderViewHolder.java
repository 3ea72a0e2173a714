package app.home.blocks;

import android.view.View;

import fonts.FontWeight;

/**
 * Full-width image block with its title and subtitle (the ROW_1 image styles). A tap on the block opens its content item (ItemClickListener 14).
 */
public final class SliderViewHolder extends TitledBlockHolder {

    public SliderViewHolder(ContentAdapter adapter, View view) {
        super(adapter, view, FontWeight.SEMI_BOLD, 14);
    }
}
