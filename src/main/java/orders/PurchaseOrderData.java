/*
 * Same fields and parcelling as PurchaseOrder, under its own type.
 */
package orders;

public class PurchaseOrderData extends PurchaseOrder {

}
