package nl.galnolix.galnolix.app.model.homepage;

import app.model.Recommendation;
import java.util.ArrayList;

/**
 * Holds a list of Recommendation products that starts empty and is returned directly, so callers
 * share it.
 */
public class ProductGroup {
    private ArrayList<Recommendation> products = new ArrayList<>();

    public ArrayList<Recommendation> getProducts() {
        return products;
    }
}
