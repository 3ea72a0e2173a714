/*
 * Builds a one-element list: a new ProductVariant when mode is 1, a new ProductOption otherwise.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class DefaultOptionList extends ArrayList {
    public DefaultOptionList(int mode) {
        super();

        if (mode != 1) {
            add(new ProductOption());
        } else {
            add(new ProductVariant());
        }
    }
}
