/*
 * Holds the views of one delivery-method row: it looks up the check icon, title, subtitle and
 * price views once, gives the three texts the regular typeface, and routes taps on the row's
 * container to a RowClickListener built with this holder.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;

import nl.galnolix.galnolix.R;

import recycler.BaseViewHolder;

public final class DeliveryMethodViewHolder extends BaseViewHolder {

    public static final int UNSET = 0;

    /**
     * Stored so click handling has the callback; it is set once in the constructor and never
     * changed.
     */
    public final PaymentMethodCallback adapter;

    public final ImageButton checkedIcon;

    public final TextView price;

    public final TextView subtitle;

    public final TextView title;

    public DeliveryMethodViewHolder(PaymentMethodCallback adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The container is needed only to attach the click listener, so it stays a local instead
        // of a field.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.delivery_method_container);
        this.checkedIcon = (ImageButton) view.findViewById(R.id.checked_icon);
        this.title = (TextView) view.findViewById(R.id.title);
        this.subtitle = (TextView) view.findViewById(R.id.subtitle);
        this.price = (TextView) view.findViewById(R.id.price);
        this.title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.subtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.price.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // The whole container receives the click, not only the check icon, so a tap anywhere on
        // the row is handled.
        linearLayout.setOnClickListener(new RowClickListener(this, 10));
    }
}
