/*
 * Same fields and parcelling as PurchaseOrderData, under its own type.
 */
package orders;

public class PurchaseOrderDetails extends PurchaseOrderData {

}
