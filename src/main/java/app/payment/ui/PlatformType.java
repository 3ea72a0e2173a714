/*
 * Holds the views of one cart line in the checkout's order overview and styles them once, when the
 * holder is created. The fields are public so that the code binding a line can fill them; the
 * holder itself sets no text and no image.
 */
package app.payment.ui;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

/**
 * A cart line in the checkout's order overview (OrderOverviewAdapter, item_order_overview). Not
 * the start-up PlatformType enum.
 */
public final class PlatformType extends BaseViewHolder {

    /**
     * The owning adapter, set once in the constructor.
     */
    public final OrderOverviewAdapter adapter;
    public final ImageView image;
    public final TextView title;
    public final TextView options;
    public final TextView quantity;
    public final TextView originalPrice;
    public final TextView price;

    public PlatformType(OrderOverviewAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        options = view.findViewById(R.id.options);
        quantity = view.findViewById(R.id.quantity);
        originalPrice = view.findViewById(R.id.original_price);
        price = view.findViewById(R.id.price);
        // Typefaces are set here and not on each bind, because a recycled holder keeps them; the
        // price alone is semi-bold.
        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        options.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        quantity.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        originalPrice.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // ORs the strike-through flag into the existing paint flags, so any other flags already on
        // the text keep their state.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
    }
}
