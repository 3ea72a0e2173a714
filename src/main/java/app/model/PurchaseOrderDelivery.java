/*
 * Adds no members to PurchaseOrder; only its class sets it apart.
 */
package app.model;

import orders.PurchaseOrder;

public class PurchaseOrderDelivery extends PurchaseOrder {

}
