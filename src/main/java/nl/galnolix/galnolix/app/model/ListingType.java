/*
 * Four listing kinds with the same constant names as FilterSource and ProductListType.
 */
package nl.galnolix.galnolix.app.model;

public enum ListingType {
    CATEGORY,
    SEARCH_CATEGORY,
    REGULAR,
    SEARCH_BRAND
}
