/*
 * Base holder for option rows: it finds the option name view, gives it the regular font, and lets
 * subclasses fill it from the adapter's OptionItem at a given position through bindLabel.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;
import nl.galnolix.galnolix.app.model.OptionItem;

public abstract class OptionViewHolder extends BaseViewHolder {

    public OptionViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.option_name);

        Typeface regularTypeface = FontLoader.getTypeface(FontWeight.REGULAR);

        nameView.setTypeface(regularTypeface);
    }

    /**
     * position must be a valid index into adapter.items, and the item there must be an OptionItem
     * or the cast fails.
     */
    public void bindLabel(int position) {
        OptionItem item = (OptionItem) adapter.items.get(position);
        String label = item.getLabel();
        nameView.setText(label);
    }

    public final ItemAdapter adapter;

    public final TextView nameView;
}
