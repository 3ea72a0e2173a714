/*
 * Seven plain constants naming how a product query is keyed; they carry no data.
 */
package app.ui;

public enum ProductQueryType {
	BY_CATEGORY_ID,
	BY_BRAND_ID,
	BY_PRODUCTS_IDS,
	BY_PRODUCTS_IDS_POST_SORTING,
	BY_PRODUCTS_IDS_WITH_CATEGORY,
	BY_SEARCH_INPUT,
	BY_LOOKBOOK_ID,
}
