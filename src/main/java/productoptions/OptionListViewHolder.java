/*
 * Holds a product option row whose values appear in a nested RecyclerView. ProductOptionAdapter
 * sets the title and puts a new OptionAdapter into optionAdapter on every bind.
 */
package productoptions;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

import nl.galnolix.galnolix.R;

import fonts.FontWeight;
import fonts.Fonts;

public final class OptionListViewHolder extends BaseViewHolder {

    public final TextView title;
    public final RecyclerView optionRecyclerView;
    public OptionAdapter optionAdapter;

    public final ProductOptionAdapter adapter;

    public OptionListViewHolder(final ProductOptionAdapter productOptionAdapter, View view) {
        super(view);
        this.adapter = productOptionAdapter;

        title = view.findViewById(R.id.title);
        optionRecyclerView = view.findViewById(R.id.option_recycler_view);
        // With no item animator, swapping the nested adapter on each rebind redraws the values
        // without change animations.
        optionRecyclerView.setItemAnimator(null);

        title.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
    }
}
