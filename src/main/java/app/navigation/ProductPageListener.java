package app.navigation;

import android.view.View;

import app.model.Recommendation;
import app.transition.ImageTransitionListener;
import productoptions.ProductListMode;

/**
 * The product page behind its recommendations row: a product opened from the row, and the row's
 * favourite buttons.
 */
public interface ProductPageListener {

    void onProductClicked(Recommendation recommendation, String origin, int position, View itemView,
                          ProductListMode type, ImageTransitionListener listener);

    boolean isProductFavorite(long id);

    void onFavoriteClicked(Recommendation recommendation);

    /** The heart of a recommendation card (ActionClickListener 11): the card is redrawn after. */
    default void onRecommendationSelected(Recommendation recommendation) {
        onFavoriteClicked(recommendation);
    }
}
