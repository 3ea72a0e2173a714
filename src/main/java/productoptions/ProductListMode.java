package productoptions;

/** Which list of product cards an image belongs to, for the shared element transition. */
public enum ProductListMode {
    RECOMMENDATION
}
