package nl.galnolix.galnolix.app.model.gson.usermanagement;

/**
 * The customer id and customer identifier from a sign-up, the same shape as LoginResponse.
 */
public class SignUpResponse {
    private String customerId;
    private String customerIdentifier;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerIdentifier() {
        return customerIdentifier;
    }
}
