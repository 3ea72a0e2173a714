package items;

import app.model.ProductVariant;

/**
 * An empty product variant: the placeholder of a variants list while the product loads.
 */
public class AlternativeItem extends ProductVariant {
}
