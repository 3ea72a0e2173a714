/*
 * Builds a list holding one element: a new ProductVariant when kind is 1, otherwise a new
 * ProductOption.
 */
package app.product;

public final class ProductItemList extends java.util.ArrayList {
    public ProductItemList(int kind) {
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
