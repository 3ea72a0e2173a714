/*
 * One result of a product listing: a product count, an optional brand or category name, the
 * products as Recommendation items, and the brand and category filter values. products starts as
 * an empty list, while brands and productCategories start as null. Only productCategories can be
 * replaced afterwards, through its setter.
 */
package app.model;

import app.model.product.ProductFilterValue;
import catalog.Category;
import java.util.ArrayList;

public class ProductList {
    private int numberOfProducts;
    private String brandName;
    private String categoryName;
    private ArrayList<Recommendation> products = new ArrayList<>();
    private ArrayList<ProductFilterValue> brands;
    private ArrayList<Category> productCategories;

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<Recommendation> getProducts() {
        return products;
    }

    public ArrayList<ProductFilterValue> getBrands() {
        return brands;
    }

    public ArrayList<Category> getProductCategories() {
        return productCategories;
    }

    public void setProductCategories(ArrayList<Category> productCategories) {
        this.productCategories = productCategories;
    }
}
