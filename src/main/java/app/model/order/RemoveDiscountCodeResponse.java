package app.model.order;

import app.model.PurchaseOrderRemoval;

/**
 * Adds nothing to PurchaseOrderRemoval; it only gives that type this name.
 */
public class RemoveDiscountCodeResponse extends PurchaseOrderRemoval {

}
