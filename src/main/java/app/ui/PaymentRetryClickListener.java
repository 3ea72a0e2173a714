/*
 * Holds every argument of one payment status request so that a click repeats it unchanged. The
 * constructor copies the values into final fields, and onClick passes them in the same order to
 * the fragment's loadPaymentStatus.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The retry action of the offline snackbar on the payment details screen: sends the chosen
 * payment method again with the same values.
 */
public final class PaymentRetryClickListener implements View.OnClickListener {
    public final PaymentDetailsFragment fragment;
    public final Context context;
    public final String orderId;
    public final String orderIdentifier;
    public final String providerId;
    public final String methodId;
    public final boolean isSelected;
    public final Map options;

    public PaymentRetryClickListener(PaymentDetailsFragment fragment, Context context, String orderId, String orderIdentifier,
                                     String providerId, String methodId, boolean isSelected, Map options) {
        this.fragment = fragment;
        this.context = context;
        this.orderId = orderId;
        this.orderIdentifier = orderIdentifier;
        this.providerId = providerId;
        this.methodId = methodId;
        this.isSelected = isSelected;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is read again at click time, so a retry sends the values captured when the
        // listener was built, even if the screen's selection has changed since.
        fragment.loadPaymentStatus(context, orderId, orderIdentifier, providerId, methodId, isSelected, options);
    }
}
