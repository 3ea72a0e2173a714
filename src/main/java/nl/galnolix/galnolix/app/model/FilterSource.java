/*
 * Where a category filter came from; CategoryFilter stores one as its kind.
 */
package nl.galnolix.galnolix.app.model;

public enum FilterSource {
    CATEGORY,
    SEARCH_CATEGORY,
    REGULAR,
    SEARCH_BRAND
}
