/*
 * A list created with one default element: a ProductVariant when kind is 1, otherwise a
 * ProductOption.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class ProductItemList2 extends ArrayList {
    public ProductItemList2(int kind) {
        super();
        if (kind != 1) {
            add(new ProductOption());
        } else {
            add(new ProductVariant());
        }
    }
}
