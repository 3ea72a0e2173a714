package app.ui;

/**
 * The product overview as MainActivity creates it, so that it can tell an overview on top of the
 * back stack; all of it is in FilterFragment.
 */
public class ProductsOverviewFragment extends ActionHost {
}
