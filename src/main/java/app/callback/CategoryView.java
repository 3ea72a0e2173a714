package app.callback;

/**
 * Marks the region picker as the listener of its list (CountryAdapter).
 */
public interface CategoryView {
}
