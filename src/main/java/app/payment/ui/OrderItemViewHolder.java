/*
 * Holds one order row's number and total views, whose fonts are set once per holder, for
 * OrderHistoryAdapter to fill. A tap builds an OrderDetailsFragment2 with the tapped order's id
 * and adds it through the main activity.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import fonts.FontLoader;
import fonts.FontWeight;
import app.ui.OrderDetailsFragment2;
import app.ui.OrdersHistoryFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;

/**
 * Order row of the order history (OrderHistoryAdapter): the order number and the total; a tap
 * opens the order's details.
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
        // A tapped order opens its details, loaded by its id.
        itemView.setOnClickListener(view -> {
            // The position is read at tap time, so a row that moved after binding still opens its
            // own order. NO_POSITION, during a pending update or after removal, does nothing.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Bundle args = new Bundle();
            // The details screen gets only the order's id, under "orderId", not the summary
            // object.
            args.putString("orderId", ((OrderSummary) adapter.items.get(position)).getId());
            Fragment details = new OrderDetailsFragment2();
            // The screen is added through MainActivity, reached via the OrdersHistoryFragment held
            // in the adapter's listener; any other host there fails these casts.
            details.setArguments(args);
            ((MainActivity) ((OrdersHistoryFragment) adapter.listener).listener).addFragment(details, null);
        });
    }
}
