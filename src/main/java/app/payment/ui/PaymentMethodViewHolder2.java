/*
 * Wraps one payment-method row view, finding its container, checked icon, title and icon, giving
 * the title the regular typeface and making the whole container clickable through a listener that
 * receives this holder.
 */
package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

public final class PaymentMethodViewHolder2 extends BaseViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public final ImageButton checkedIcon;
    public final ImageView icon;
    public final PaymentMethodCallback listener;
    public final TextView title;

    /**
     * The view must contain each looked-up id with the matching widget type, or a cast fails; a
     * missing title or container id makes a later call fail on null.
     */
    public PaymentMethodViewHolder2(PaymentMethodCallback paymentMethodCallback, View view) {
        super(view);
        this.listener = paymentMethodCallback;
        View findViewById = view.findViewById(R.id.payment_method_container);
        // The container is kept only locally, since it is needed solely to attach the click
        // listener.
        LinearLayout container = (LinearLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.checked_icon);
        this.checkedIcon = (ImageButton) findViewById2;
        View findViewById3 = view.findViewById(R.id.title);
        this.title = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.icon);
        this.icon = (ImageView) findViewById4;
        // The typeface is set once here, so rebinding the row never has to repeat it.
        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // Shared click listener; the second argument selects which handler case runs
        container.setOnClickListener(new RowClickListener(this, 20));
    }

}
