package app.model.order;

import java.util.ArrayList;

public class PaymentMethods {
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
