package app.home.blocks;

import android.view.View;

import fonts.FontWeight;

/**
 * Image block with a text block of title and subtitle beside or under it. A tap on the block opens its content item (ItemClickListener 15).
 */
public final class TextBlockHolder extends TitledBlockHolder {

    public TextBlockHolder(ContentAdapter adapter, View view) {
        super(adapter, view, FontWeight.SEMI_BOLD, 15);
    }
}
