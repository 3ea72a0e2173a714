/*
 * Holds the views of one order product line, which OrderProductsAdapter fills. The fonts and the
 * click handler are set here once per holder rather than on every bind, so a recycled row keeps a
 * single listener.
 */
package app.payment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickHandler;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * A product line of an order (OrderProductsAdapter); a tap opens the product (ClickHandler 1).
 */
public final class OrderProductViewHolder extends RecyclerView.ViewHolder {

    public final OrderProductsAdapter adapter;
    public final ImageView image;
    public final TextView title;
    public final TextView options;
    public final TextView quantity;
    /**
     * Gets no typeface here; OrderProductsAdapter hides it on every bind.
     */
    public final TextView originalPrice;
    public final TextView price;

    public OrderProductViewHolder(OrderProductsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        options = view.findViewById(R.id.options);
        quantity = view.findViewById(R.id.quantity);
        originalPrice = view.findViewById(R.id.original_price);
        price = view.findViewById(R.id.price);
        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        options.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        quantity.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        price.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        // The holder and its view go to ClickHandler with mode 1.
        view.setOnClickListener(new ClickHandler(1, this, view));
    }
}
