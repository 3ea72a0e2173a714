package app.payment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.galnolix.galnolix.R;

/**
 * A value row of the values sheet (SortByAdapter). A tap selects an active value
 * (ItemClickListener 9).
 */
public final class FilterViewHolder extends RecyclerView.ViewHolder {

    public final SortByAdapter adapter;
    public final TextView titleView;

    public FilterViewHolder(SortByAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        itemView.setOnClickListener(new ItemClickListener(this, 9));
    }
}
