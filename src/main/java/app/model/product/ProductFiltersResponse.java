/*
 * Pairs the filter groups with the categories; both lists lack initializers, so either getter
 * returns null until the object is filled.
 */
package app.model.product;

import catalog.Category;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.FilterGroup;

public class ProductFiltersResponse {
    private ArrayList<FilterGroup> productsData;
    private ArrayList<Category> categories;

    public ArrayList<FilterGroup> getProductsData() {
        return productsData;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
