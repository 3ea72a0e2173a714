/*
 * Builds a one-element list: kind 1 gives a new ProductVariant, any other kind a new
 * ProductOption.
 */
package app.product;

public final class ProductStockList extends java.util.ArrayList {
    public ProductStockList(int kind) {
        super();
        switch (kind) {
            case 1: {
                add(new app.model.ProductVariant());
                break;
            }

            default: {
                add(new product.ProductOption());
                break;
            }
        }
    }
}
