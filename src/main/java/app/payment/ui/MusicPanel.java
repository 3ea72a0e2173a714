package app.payment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * A sort option row of the sort screen (SortByAdapter). A tap checks the option and applies it
 * (ItemClickListener 8).
 */
public final class MusicPanel extends RecyclerView.ViewHolder {

    public final SortByAdapter adapter;
    public final TextView titleView;

    public MusicPanel(SortByAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        itemView.setOnClickListener(new ItemClickListener(this, 8));
    }
}
