/*
 * Holds the date header row's text view, set in semi-bold once per holder, for OrderHistoryAdapter
 * to fill; the row has no click handling.
 */
package app.payment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * Date header row of the order history (OrderHistoryAdapter).
 */
public final class OrderDateViewHolder extends RecyclerView.ViewHolder {

    public final OrderHistoryAdapter adapter;
    public final TextView dateText;

    public OrderDateViewHolder(OrderHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        dateText = itemView.findViewById(R.id.date);
        dateText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
    }
}
