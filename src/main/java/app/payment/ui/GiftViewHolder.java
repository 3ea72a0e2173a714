package app.payment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import listeners.GiftsListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CartItem;
import recycler.BaseViewHolder;

/**
 * A gift row of the gifts list (GiftAdapter): image, name and the choose button, which hands the
 * gift to the adapter's selectionListener (the gifts screen): to the cart when it has no option to
 * choose, else to the variant picker.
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
        actionButton.setOnClickListener(view -> choose());
    }

    private void choose() {
        final int position = getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final CartItem gift = (CartItem) adapter.items.get(position);
        final GiftsListener listener = (GiftsListener) adapter.selectionListener;
        final ArrayList<String> selectedOptionIds = new ArrayList<>();
        if (AppConfig.allOptionsAvailable(gift.getOptions(), selectedOptionIds)) {
            listener.addGiftToCart(gift, selectedOptionIds);
        } else {
            listener.showVariantPicker(gift, selectedOptionIds);
        }
    }
}
