package app.ui;

import android.view.View;

/**
 * The retry action of the offline snackbar while the payment status is polled: asks for the
 * status again with the same bank app flag.
 */
public final class StatusRetryClickListener implements View.OnClickListener {
    public final String orderId;
    public final String orderIdentifier;
    public final PaymentDetailsFragment fragment;
    public final boolean bankAppWasOpened;

    public StatusRetryClickListener(String orderId, String orderIdentifier, PaymentDetailsFragment fragment, boolean bankAppWasOpened) {
        this.orderId = orderId;
        this.orderIdentifier = orderIdentifier;
        this.fragment = fragment;
        this.bankAppWasOpened = bankAppWasOpened;
    }

    @Override
    public final void onClick(View view) {
        fragment.pollPaymentStatus(orderId, orderIdentifier, bankAppWasOpened);
    }
}
