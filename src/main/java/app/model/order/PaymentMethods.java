package app.model.order;

import app.checkout.PaymentMethodsResponse;

/**
 * Adds nothing to PaymentMethodsResponse; it only gives that type this name.
 */
public class PaymentMethods extends PaymentMethodsResponse {

}
