/*
 * Product list kinds with the same names as ListingType, in another order.
 */
package nl.galnolix.galnolix.app.model;

public enum ProductListType {

    CATEGORY,
    REGULAR,
    SEARCH_CATEGORY,
    SEARCH_BRAND;
}
