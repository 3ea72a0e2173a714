package app.home.blocks;

import android.view.View;

import fonts.FontWeight;

/**
 * Grid tile block: image with a title and subtitle. A tap on the block opens its content item (ItemClickListener 17).
 */
public final class GridHolder extends TitledBlockHolder {

    public GridHolder(ContentAdapter adapter, View view) {
        super(adapter, view, FontWeight.REGULAR, 17);
    }
}
