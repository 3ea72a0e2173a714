/*
 * Labels the filter data loads that FormParamsMap tracks and that callbacks report to
 * FilterActivity.
 */
package app.handlers;

public enum FilterLoadType {
    LOAD_FILTER_VALUES,
    LOAD_PRODUCT_FILTERS,
    LOAD_PRODUCT_SEARCH_FILTERS;

    FilterLoadType() {
    }
}
