package app.model.order;

import orders.PurchaseOrderDetails;

/**
 * Adds nothing to PurchaseOrderDetails; it only gives that type this name.
 */
public class UpdateOrderResponse extends PurchaseOrderDetails {

}
