/*
 * Holds an order's id, identifier and bank app flag until the scheduled run, then asks
 * PaymentDetailsFragment.pollPaymentStatus for the status. The constructor takes the flag before
 * the ids, but the poll takes it last.
 */
package app.ui;

/** A scheduled check of an order's payment status (PaymentDetailsFragment.scheduleStatusCheck). */
public final class StatusCheckRunnable implements Runnable {

    private final PaymentDetailsFragment fragment;

    private final boolean bankAppWasOpened;

    private final String orderId;

    private final String orderIdentifier;

    public StatusCheckRunnable(PaymentDetailsFragment fragment, boolean bankAppWasOpened, String orderId, String orderIdentifier) {
        this.fragment = fragment;
        this.bankAppWasOpened = bankAppWasOpened;
        this.orderId = orderId;
        this.orderIdentifier = orderIdentifier;
    }

    @Override
    public void run() {
        fragment.pollPaymentStatus(orderId, orderIdentifier, bankAppWasOpened);
    }
}
