/*
 * Product page recommendation sources, including NONE, held by ProductPageSettings'
 * recommendations field.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum RecommendationMode {
    ARTICLE_CODE,
    NONE,
    RELATED_PRODUCTS,
    SAME_BRAND
}
