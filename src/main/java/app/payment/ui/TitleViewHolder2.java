/*
 * Holds a SortByAdapter title row with the same view lookups and semi-bold font as
 * TitleOnlyViewHolder. Clicks on the whole row go to a RowClickListener with code 12 instead of
 * 13.
 */
package app.payment.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import androidx.recyclerview.widget.RecyclerView;
import nl.galnolix.galnolix.R;

public final class TitleViewHolder2 extends RecyclerView.ViewHolder {
	public static final int ZERO = 0;

	public final SortByAdapter adapter;
	public final LinearLayout titleContainer;
	public final TextView titleText;

	public TitleViewHolder2(SortByAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		titleContainer = itemView.findViewById(R.id.title_container);
		titleText = itemView.findViewById(R.id.title);

		// font
		titleText.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD));

		// listen to item click
		itemView.setOnClickListener(new RowClickListener(this, 12));
	}
}
