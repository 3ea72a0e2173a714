/*
 * Builds a one-element list holding a new ProductVariant when initialSize is 1, and a new
 * ProductOption for any other value.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class PlaceholderList extends ArrayList {
    public PlaceholderList(int initialSize) {
        super();
        if (initialSize == 1) {
            add(new ProductVariant());
        }
        else {
            add(new ProductOption());
        }
    }
}
