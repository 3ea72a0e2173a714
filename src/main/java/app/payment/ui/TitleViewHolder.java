/*
 * Holds one title row of the sort-by list: the title text in the regular font, its container, and
 * a row-wide click handled by ItemClickListener with code 5.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

public final class TitleViewHolder extends BaseViewHolder {

    public static final int TITLE_TYPE = 0;

    public TitleViewHolder(SortByAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleContainer = itemView.findViewById(R.id.title_container);
        titleView = itemView.findViewById(R.id.title);

        Typeface regularTypeface = FontLoader.getTypeface(FontWeight.REGULAR);

        titleView.setTypeface(regularTypeface);

        // The listener receives this holder, which gives it the row's adapter and current
        // position.
        itemView.setOnClickListener(new ItemClickListener(this, 5));
    }

    public final TextView titleView;

    public final LinearLayout titleContainer;

    public final SortByAdapter adapter;
}
