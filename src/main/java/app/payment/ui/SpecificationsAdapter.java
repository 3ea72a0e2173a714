/*
 * Shows a product's specifications as rows of name and value, casting each item to
 * Product.Specification when it is bound. Fonts are set once when a row view is inflated, because
 * recycled views keep them; binding only sets the two texts.
 */
package app.payment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Product;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * The specifications of a product: a name and value row each.
 */
public final class SpecificationsAdapter extends RecyclerView.Adapter {

    public final ArrayList items;

    public SpecificationsAdapter(ArrayList items) {
        // A null list becomes empty, so getItemCount returns 0.
        this.items = items != null ? items : new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification, parent, false);
        ((TextView) view.findViewById(R.id.name)).setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        ((TextView) view.findViewById(R.id.value)).setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; onBindViewHolder
        // finds the TextViews again through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a Product.Specification, or the cast throws.
        final Product.Specification specification = (Product.Specification) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(specification.getName());
        ((TextView) holder.itemView.findViewById(R.id.value)).setText(specification.getValue());
    }
}
