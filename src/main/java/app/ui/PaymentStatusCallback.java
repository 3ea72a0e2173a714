/*
 * Receives the result of a payment status request for a payment details page and drives its
 * polling. A successful reply stores the reported status on the fragment. A final status is
 * passed, with the fragment's order, method and leaving time, to MainActivity.handlePaymentStatus.
 * While the stored status is not final and the page is resumed, the fragment schedules the next
 * check with the same two arguments and awaiting flag.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.activity.MainActivity;

import app.analytics.DebugLog;
import callbacks.CheckoutHost;
import orders.PaymentStatus;
import app.payment.PaymentStatusResponse;
import app.util.UiUtils;

public final class PaymentStatusCallback implements Callback {

    public final String paymentArg1;
    public final String paymentArg2;
    public final PaymentDetailsFragment fragment;
    /**
     * When true, AWAITING counts as a final status like PAID and CANCELLED; when false, an
     * AWAITING status keeps the polling going.
     */
    public final boolean awaiting;

    public PaymentStatusCallback(final String paymentArg1, String paymentArg2, PaymentDetailsFragment paymentDetailsFragment, boolean awaiting) {
        this.fragment = paymentDetailsFragment;
        this.awaiting = awaiting;
        this.paymentArg1 = paymentArg1;
        this.paymentArg2 = paymentArg2;
    }


    @Override
    public final void onResponse(final ApiCall call, final Response res) {
        // A cancelled call ends here with no status change and no new check, so cancelling the
        // call stops the loop.
        if (call.isCanceled()) {
            return;
        }
        final int n = PaymentDetailsFragment.ZERO_CODE;
        res.isSuccessful();
        DebugLog.mark();
        if (res.isSuccessful()) {
            final PaymentStatusResponse paymentStatusResponse = (PaymentStatusResponse)res.body;
            // A null body, or a status that carries an error message, leaves the stored status as
            // it was.
            if (paymentStatusResponse == null || paymentStatusResponse.getPaymentStatus().getErrorMessage() == null) {
                if (paymentStatusResponse != null && paymentStatusResponse.getPaymentStatus().getPaymentStatus() != null) {
                    final PaymentStatus status = paymentStatusResponse.getPaymentStatus().getPaymentStatus();
                    final PaymentDetailsFragment d = this.fragment;
                    d.receivedPaymentStatus = status;
                    // Example: with awaiting false, an AWAITING reply is stored but not handed on,
                    // and the check below schedules another poll.
                    if (status == PaymentStatus.CANCELLED || status == PaymentStatus.PAID || (this.awaiting && status == PaymentStatus.AWAITING)) {
                        final CheckoutHost orderDetailListener = d.host;
                        final long paymentLeavingTimeMs = d.paymentLeavingTimeMs;
                        final String paymentOrderId = d.paymentOrderId;
                        final String paymentArg1 = this.paymentArg1;
                        final String paymentArg2 = this.paymentArg2;
                        final String paymentMethodId = d.paymentMethodId;
                        ((MainActivity) orderDetailListener).handlePaymentStatus(status, paymentLeavingTimeMs, paymentOrderId, paymentArg1, paymentArg2, paymentMethodId);
                    }
                }
            }
        }
        // Until the payment is final the one-second check goes on while the page shows.
        final PaymentStatus received = this.fragment.receivedPaymentStatus;
        // This reads the fragment's stored status, so a reply that stored nothing is judged by the
        // status from an earlier reply.
        if (received != PaymentStatus.PAID && received != PaymentStatus.CANCELLED && !(this.awaiting && received == PaymentStatus.AWAITING)
                && this.fragment.isResumed()) {
            this.fragment.scheduleStatusCheck(this.paymentArg1, this.paymentArg2, this.awaiting);
        }
    }

    @Override
    public final void onFailure(final ApiCall call, final Throwable t) {
        // Failures of calls that were not cancelled are logged; the status stays unchanged and is
        // checked again a second later while the page shows.
        if (call.isCanceled()) {
            return;
        }
        final int n = PaymentDetailsFragment.ZERO_CODE;
        UiUtils.logError(t, t);
        if (this.fragment.isResumed()) {
            this.fragment.scheduleStatusCheck(this.paymentArg1, this.paymentArg2, this.awaiting);
        }
    }
}
