package app.callback;

/** The screen that lists the customer's orders; OrderHistoryAdapter keeps it as its listener. */
public interface OrdersHistoryView {
}
