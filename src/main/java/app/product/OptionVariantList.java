/*
 * A raw list created holding exactly one element: a new ProductVariant when the argument is 1,
 * otherwise a new ProductOption.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class OptionVariantList extends ArrayList {
    public OptionVariantList(int initialSize) {
        super();
        if (initialSize == 1) {
            add(new ProductVariant());
        }
        else {
            add(new ProductOption());
        }
    }
}
