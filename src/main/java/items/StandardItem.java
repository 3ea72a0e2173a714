package items;

import product.ProductOption;

/**
 * An empty product option: the placeholder row of an options list while the product loads.
 */
public class StandardItem extends ProductOption {
}
