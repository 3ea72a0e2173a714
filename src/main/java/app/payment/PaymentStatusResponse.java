package app.payment;

import orders.PaymentStatus;

public class PaymentStatusResponse {
    private PaymentStatusInfo paymentStatus;

    public PaymentStatusInfo getPaymentStatus() {
        return paymentStatus;
    }


    /** The status part of the answer: the status, or an error message when it can't be given. */
    public static class PaymentStatusInfo {
        private PaymentStatus paymentStatus;
        private String errorMessage;

        public PaymentStatus getPaymentStatus() {
            return paymentStatus;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
