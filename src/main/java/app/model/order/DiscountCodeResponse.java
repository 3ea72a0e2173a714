package app.model.order;

import app.model.PurchaseOrderDiscount;

/**
 * Adds nothing to PurchaseOrderDiscount; it only gives that type this name.
 */
public class DiscountCodeResponse extends PurchaseOrderDiscount {

}
