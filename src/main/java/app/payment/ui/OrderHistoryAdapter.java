/*
 * A RecyclerView adapter shows one list that mixes date headers and order entries. getItemViewType
 * picks each element's kind from its runtime type: 0 for a header, 1 for an order, -1 for anything
 * else. onCreateViewHolder inflates the matching row and onBindViewHolder fills it, and both
 * switch on that value. getItemId hashes each entry's fields, so the id depends on content rather
 * than position. The adapter keeps the caller's list reference and only reads it.
 */
package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderHistoryItem;
import nl.galnolix.galnolix.app.model.OrderDateHeader;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OrdersHistoryView;
import app.util.UiUtils;
import resources.ResourceUtils;
import util.FragmentTransactionUtils;
import java.util.Objects;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;

import java.util.ArrayList;

public final class OrderHistoryAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final OrdersHistoryView listener;

    public OrderHistoryAdapter(ArrayList items,
                               OrdersHistoryView listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        // A header's id hashes its date string, and an order's id hashes its id, order number and
        // add date. Two entries with equal values therefore get the same id.
        if (getItemViewType(position) == 0) {
            return Objects.hash(((OrderDateHeader) items.get(position)).getHeaderDate());
        } else {
            return Objects.hash(((OrderHistoryItem) items.get(position)).getId(), ((OrderHistoryItem) items.get(position)).getOrderNumber(), ((OrderHistoryItem) items.get(position)).getDateAdd());
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers are checked before orders. An element of neither type yields -1, which has no
        // case in onCreateViewHolder and gets a null holder.
        if (items.get(position) instanceof OrderDateHeader) {
            return 0;
        }
        if (items.get(position) instanceof OrderHistoryItem) {
            return 1;
        }
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int labelIndex) {
        // labelIndex is the value from getItemViewType. Headers and orders use separate layouts.
        switch (labelIndex) {
            case 0:
                return new OrderDateViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_order_history_date, parent, false));
            case 1:
                return new OrderItemViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_order_history, parent, false));
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String formattedPrice;
        String orderNum;
        switch (getItemViewType(position)) {
            case 0:
                String date = ((OrderDateHeader) items.get(position)).getHeaderDate();
                ((OrderDateViewHolder) holder).dateText.setText(date);
                break;
            case 1:
                OrderItemViewHolder orderItemViewHolder = (OrderItemViewHolder) holder;
                // The total is read through an OrderSummary cast, so an order element must also be
                // an OrderSummary or the cast throws. The number line is built as "label: number",
                // with the label taken from the order_number string resource.
                formattedPrice = UiUtils.formatPrice(((OrderSummary) items.get(position)).getTotal());
                orderItemViewHolder.totalText.setText(formattedPrice);
                orderNum = String.format("%s: %s", ResourceUtils.getString(R.string.order_number), ((OrderHistoryItem) items.get(position)).getOrderNumber());
                orderItemViewHolder.orderNumberText.setText(orderNum);
                break;
        }
    }
}
