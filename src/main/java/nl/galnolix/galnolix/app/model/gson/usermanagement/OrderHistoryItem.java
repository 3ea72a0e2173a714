package nl.galnolix.galnolix.app.model.gson.usermanagement;

/**
 * This adds nothing to OrderSummary: id, order number, date and total.
 */
public class OrderHistoryItem extends OrderSummary {

}
