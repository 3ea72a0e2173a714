package listeners;

import app.model.Recommendation;

/**
 * The page behind a product list with quick actions: loading a product's details for the cart,
 * and taking back a row the list removed.
 */
public interface ProductListPresenter {
    void loadProduct(Recommendation product, boolean addToCart);

    boolean isLoaded(long productId);

    void insertProduct(int position, Recommendation product);
}
