/*
 * Binds each value to an item_title row and decides its kind by class: CategoryFilter, or
 * otherwise FilterGroup. Each bind recomputes the row's look from the model's selected flag. The
 * adapter keeps no selection of its own; onValueClicked changes the flags and then calls
 * notifyDataSetChanged.
 */
package ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.FilterGroup;

/**
 * The values of one filter on FilterSelectionFragment: categories (indented by their depth) or
 * the values of a filter group. A selected value is shown in semi-bold and the shop's main colour;
 * a tap hands the value to the fragment.
 */
public final class FilterValuesAdapter extends RecyclerView.Adapter<FilterValuesAdapter.ValueHolder> {

    /**
     * The same list object the fragment edits (unless null was passed), so the fragment's toggles
     * and resets appear on the next bind.
     */
    public final ArrayList values;
    public final FilterSelectionFragment fragment;

    public FilterValuesAdapter(ArrayList values, FilterSelectionFragment fragment) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.values = values != null ? values : new ArrayList();
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ValueHolder holder = new ValueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time rather than captured at bind, so a recycled row
            // reports its current value. NO_POSITION, which occurs during a pending data change,
            // drops the tap.
            final int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                fragment.onValueClicked(values.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ValueHolder holder, int position) {
        final Object value = values.get(position);
        final boolean selected;
        if (value instanceof CategoryFilter) {
            final CategoryFilter category = (CategoryFilter) value;
            // Start padding is 12 dp plus 16 dp per depth level, in pixels: depth 2 at density 2.0
            // gives (12 + 32) * 2 = 88 px. Top, end and bottom keep their current values.
            holder.itemView.setPaddingRelative((int) ((12 + 16 * category.getDepth()) * holder.itemView.getResources().getDisplayMetrics().density),
                    holder.itemView.getPaddingTop(), holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
            holder.titleView.setText(category.getName());
            selected = category.isSelected();
        } else {
            // Any value that is not a CategoryFilter is cast to FilterGroup; any other type throws
            // ClassCastException here.
            holder.titleView.setText(((FilterGroup) value).getName());
            selected = ((FilterGroup) value).isSelected();
        }
        // Typeface and colour are set for selected and unselected rows alike, because a recycled
        // row would otherwise keep the previous value's style.
        holder.titleView.setTypeface(FontLoader.getTypeface(selected ? FontWeight.SEMI_BOLD : FontWeight.REGULAR));
        holder.titleView.setTextColor(selected ? AppConfig.getMainColor(holder.itemView.getContext()) : Color.BLACK);
    }

    public static final class ValueHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public ValueHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
