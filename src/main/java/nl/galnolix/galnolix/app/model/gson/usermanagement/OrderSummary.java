/*
 * The short form of an order: id, order number, date as text and one total, with no VAT split.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

public class OrderSummary {
    private String id;
    private String orderNumber;
    private String dateAdd;
    private double total;

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public double getTotal() {
        return total;
    }
}
