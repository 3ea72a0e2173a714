package nl.galnolix.galnolix.app.model.gson.usermanagement;

/**
 * This adds nothing to OrderHistoryItem, so it carries the OrderSummary fields.
 */
public class OrderOverview extends OrderHistoryItem {

}
