package app.api;

/**
 * The sort order a product overview hands on to its product requests; the same constants as
 * api.SortingType, whose name is the request's "sorting" value.
 */
public enum ProductFilter {
    NEWEST,
    PRICE_ASC,
    PRICE_DESC,
    NAME
}
