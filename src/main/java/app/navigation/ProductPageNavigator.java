package app.navigation;

import app.transition.ImageTransitionListener;
import productoptions.ProductListMode;

/**
 * The product page behind a shared element transition: told when the image at a position has
 * loaded, and when the transition has ended.
 */
public interface ProductPageNavigator {

    void onImageReady(int position, ProductListMode mode, ImageTransitionListener listener);

    void onTransitionComplete();
}
