package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

/**
 * Placeholder list holding a single empty variant or option.
 */
public final class SkeletonVariantList extends ArrayList {

    /**
     * Type 1 gives one empty ProductVariant; any other value gives one empty ProductOption.
     */
    public SkeletonVariantList(final int type){
        super();

        if(type == 1)
            add(new ProductVariant());
        else
            add(new ProductOption());
    }// SkeletonVariantList.

}// Class.
