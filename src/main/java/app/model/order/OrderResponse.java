package app.model.order;

/**
 * Holds an order's id, the payment url and the amount to pay, read through getters with no
 * setters.
 */
public class OrderResponse {
    private String orderId;
    private String paymentUrl;
    private double paymentAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }
}
