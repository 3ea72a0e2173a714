package app.analytics;

import app.ui.ActionRequest;

/**
 * What the top bar's click listeners act on: the screen told of the bar's buttons, a second
 * receiver of the cart button, the home page where the bar is the home page's, and the product
 * that the favourite button toggles.
 */
public class ScreenController {

    public ProductFavoritesListener callbacks;

    public ProductFavoritesListener auxCallbacks;

    public Object dialogHost;

    public ActionRequest actionRequest;
}
