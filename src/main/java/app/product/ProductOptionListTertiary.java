/*
 * Holds one element: a ProductOption for any kind other than 1, otherwise a ProductVariant.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class ProductOptionListTertiary extends ArrayList {
    public ProductOptionListTertiary(int kind) {
        if (kind != 1) { add(new ProductOption()); } else { add(new ProductVariant()); }
    }
}
