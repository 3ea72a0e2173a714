package app.payment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

/**
 * A gift row of the gifts list (GiftAdapter): image, name and the choose button.
 */
public final class GiftViewHolder extends BaseViewHolder {

    public final GiftAdapter adapter;
    public final ImageView imageView;
    public final TextView titleView;
    public final Button actionButton;

    public GiftViewHolder(GiftAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.title);
        actionButton = itemView.findViewById(R.id.button);
        titleView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        actionButton.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
    }
}
