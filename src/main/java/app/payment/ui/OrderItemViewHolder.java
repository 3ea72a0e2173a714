package app.payment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * Order row of the order history (OrderHistoryAdapter): the order number and the total.
 */
public final class OrderItemViewHolder extends RecyclerView.ViewHolder {

    public final OrderHistoryAdapter adapter;
    public final TextView orderNumberText;
    public final TextView totalText;

    public OrderItemViewHolder(OrderHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        orderNumberText = itemView.findViewById(R.id.order_number);
        totalText = itemView.findViewById(R.id.total_value);
        orderNumberText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        totalText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
    }
}
