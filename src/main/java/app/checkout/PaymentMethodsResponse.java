/*
 * Wraps the list of payment methods, which starts empty rather than null.
 */
package app.checkout;

import java.util.ArrayList;

public class PaymentMethodsResponse {
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
