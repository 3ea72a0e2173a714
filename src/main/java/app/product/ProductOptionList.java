/*
 * Holds one element: a ProductVariant when kind is 1, otherwise a ProductOption.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class ProductOptionList extends ArrayList {
    public ProductOptionList(int kind) {
        if (kind != 1) { add(new ProductOption()); } else { add(new ProductVariant()); }
    }
}
