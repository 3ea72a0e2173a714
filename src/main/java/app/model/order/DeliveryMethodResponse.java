/*
 * Adds nothing to PurchaseOrderDelivery; it only gives that type this name.
 */
package app.model.order;

import app.model.PurchaseOrderDelivery;

public class DeliveryMethodResponse extends PurchaseOrderDelivery {

}
