/*
 * Holds the views of one payment method row: a title, an icon, a checked marker and a nested
 * vertical list of options. The constructor wires the nested PaymentOptionsAdapter and hands its
 * option-selected callback an IndexedRunnable built with code 20, this holder and the outer
 * DeliveryMethodAdapter. It also sends clicks anywhere on the method container to a
 * RowClickListener with code 19. Handling selection is left to those listener objects.
 */
package app.payment.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.IndexedRunnable;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

public final class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

    public static final int ZERO = 0;

    public final DeliveryMethodAdapter adapter;
    public final ImageButton checkedIcon;
    public final ImageView iconImage;
    public final PaymentOptionsAdapter optionsAdapter;
    public final RecyclerView optionsList;
    public final TextView titleText;

    public PaymentMethodViewHolder(DeliveryMethodAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        LinearLayout paymentMethodContainer = view.findViewById(R.id.payment_method_container);
        checkedIcon = view.findViewById(R.id.checked_icon);
        titleText = view.findViewById(R.id.title);
        iconImage = view.findViewById(R.id.icon);
        optionsList = view.findViewById(R.id.rv_options);

        // font
        titleText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));

        // options list
        optionsAdapter = new PaymentOptionsAdapter(2);
        // Stable ids let the nested list match rows across updates instead of rebinding them
        // blindly.
        optionsAdapter.setHasStableIds(true);
        optionsList.setAdapter(optionsAdapter);
        // With no item animator, option changes show at once, without change animations.
        optionsList.setItemAnimator(null);
        optionsList.setLayoutManager(new LinearLayoutManager(optionsList.getContext(), LinearLayoutManager.VERTICAL, false));
        optionsAdapter.onOptionSelected = new IndexedRunnable(20, this, adapter);

        // listen to clicks on the whole button
        paymentMethodContainer.setOnClickListener(new RowClickListener(this, 19));
    } // end constructor
} // end viewholder
