package nl.galnolix.galnolix.app.model.homepage;

/**
 * Holds a raw array of product ids, which is null when not set.
 */
public class ProductIdsBlock {
    private long[] productsIds;

    public long[] getProductsIds() {
        return productsIds;
    }
}
