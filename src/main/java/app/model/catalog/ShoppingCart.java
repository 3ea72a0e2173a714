/*
 * Holds a cart's loaded products and gift groups; neither list has an initializer, so either
 * getter returns null until the object is filled.
 */
package app.model.catalog;

import catalog.GiftGroup;
import catalog.LoadedProduct;
import java.util.ArrayList;

public class ShoppingCart {
    private ArrayList<LoadedProduct> products;
    private ArrayList<GiftGroup> gifts;

    public ArrayList<LoadedProduct> getProducts() {
        return products;
    }

    public ArrayList<GiftGroup> getGifts() {
        return gifts;
    }
}
