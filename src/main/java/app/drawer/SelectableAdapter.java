package app.drawer;

/**
 * Marks the navigation drawer controller, whose menu lists keep the selected item.
 */
public interface SelectableAdapter {
}
