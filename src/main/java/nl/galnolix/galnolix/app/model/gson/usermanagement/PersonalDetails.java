/*
 * A customer profile plus a newsletter flag that defaults to false.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

public class PersonalDetails {
    private Customer customer;
    private boolean newsletter;

    public Customer getCustomer() {
        return customer;
    }

    public boolean isNewsletter() {
        return newsletter;
    }
}
