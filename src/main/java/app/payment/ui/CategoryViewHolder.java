package app.payment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * One row of a CountryAdapter list: the name of a country, region or filter.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final CountryAdapter adapter;
    public final TextView titleView;

    public CategoryViewHolder(CountryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        titleView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
    }
}
