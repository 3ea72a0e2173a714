/*
 * Finds a cart row's views once, when the holder is created, so the adapter can fill them on each
 * bind. It also sets their fonts, the delete icon drawable and the option list's layout. Only the
 * delete icon gets a listener here, an ItemClickListener with action 7 tied to this holder; minus,
 * plus and the other views get none in this class.
 */
package app.payment.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.IconResources;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * A cart row: image, name, chosen options (as text, or as the option rows where they can be
 * changed), prices, quantity with minus and plus, and the delete icon (ItemClickListener 7 takes
 * the item out of the cart).
 */
public class CartItemViewHolder extends RecyclerView.ViewHolder {

    public final CartAdapter adapter;
    public final ImageView image;
    public final TextView title;
    public final TextView options;
    public final RecyclerView optionsRecyclerView;
    public final TextView originalPrice;
    public final TextView price;
    public final TextView minusIcon;
    public final TextView quantityValue;
    public final TextView plusIcon;

    public CartItemViewHolder(CartAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        options = view.findViewById(R.id.options);
        optionsRecyclerView = view.findViewById(R.id.options_recycler_view);
        // A RecyclerView draws nothing without a layout manager; the option rows stack vertically.
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // No item animator, so option rows change at once instead of animating.
        optionsRecyclerView.setItemAnimator(null);
        originalPrice = view.findViewById(R.id.original_price);
        price = view.findViewById(R.id.price);
        minusIcon = view.findViewById(R.id.minus_icon);
        quantityValue = view.findViewById(R.id.quantity_value);
        plusIcon = view.findViewById(R.id.plus_icon);
        final ImageButton deleteIcon = view.findViewById(R.id.delete_icon);
        // The drawable is taken from IconResources when the holder is created, not from the
        // layout.
        deleteIcon.setImageResource(IconResources.getDeleteIcon());
        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        options.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        originalPrice.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // Price and quantity use semi-bold; the other texts use regular.
        price.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        quantityValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        deleteIcon.setOnClickListener(new ItemClickListener(this, 7));
    }
}
