package app.payment.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.CategoryView;
import app.ui.CountryPickerDialogFragment;
import app.ui.FilterTopLevelFragment;
import ui.FilterSelectionFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.FilterEntry;
import nl.galnolix.galnolix.app.model.NamedItem;
import nl.galnolix.galnolix.app.model.PriceFilter;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.Region;
import resources.ResourceUtils;

/**
 * A list of names to pick from: the countries of the country picker, the regions of the region
 * picker or the filters of the filter screen. A tap on a region goes through ItemClickListener 4;
 * a tap on a country hands it to the picker's listener and closes the picker; a tap on a filter
 * opens its values (FilterSelectionFragment).
 */
public final class CountryAdapter extends RecyclerView.Adapter {

    public final ArrayList regions;
    public final Object listener;

    /** The adapter keeps its own copy of items: a picker's search narrows the copy, not the stored list. */
    public CountryAdapter(ArrayList items, Object listener) {
        this.regions = items != null ? new ArrayList(items) : new ArrayList();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CategoryViewHolder holder = new CategoryViewHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
        if (listener instanceof CategoryView) {
            holder.itemView.setOnClickListener(new ItemClickListener(holder, 4));
        } else if (listener instanceof CountryPickerDialogFragment) {
            holder.itemView.setOnClickListener(view -> {
                final int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final CountryPickerDialogFragment picker = (CountryPickerDialogFragment) listener;
                if (picker.listener != null) {
                    picker.listener.onCountrySelected((Country) regions.get(position));
                }
                picker.dismiss();
            });
        } else if (listener instanceof FilterTopLevelFragment) {
            // A filter row opens its values; the price row has none to list.
            holder.itemView.setOnClickListener(view -> {
                final int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    FilterSelectionFragment.open((FilterTopLevelFragment) listener, regions.get(position));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((CategoryViewHolder) viewHolder).titleView.setText(nameOf(regions.get(position)));
    }

    private static String nameOf(Object item) {
        if (item instanceof Country) {
            return ((Country) item).getName();
        } else if (item instanceof Region) {
            return ((Region) item).getName();
        } else if (item instanceof CategoryFilter) {
            return ((CategoryFilter) item).getName();
        } else if (item instanceof FilterEntry) {
            return ((FilterEntry) item).getName();
        } else if (item instanceof PriceFilter) {
            return ResourceUtils.getString(R.string.price);
        } else if (item instanceof NamedItem) {
            // A filter group of the top-level filter screen.
            return ((NamedItem) item).getName();
        }
        return null;
    }
}
