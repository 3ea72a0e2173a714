package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

/**
 * List holding one new variant for mode 1 and one new option for any other mode.
 */
public final class VariantList extends ArrayList {
    public VariantList(int mode) {
        super();

		// Every mode other than 1, including 0 and negatives, gets a ProductOption.
		if(mode != 1) {
            ProductOption data = new ProductOption();

            this.add(data);
        } else {
            ProductVariant variant = new ProductVariant();

            this.add(variant);
        }
    }
}
