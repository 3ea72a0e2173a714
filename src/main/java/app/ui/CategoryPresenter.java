package app.ui;

import app.callback.SortByView;

/**
 * The listener of an overview's subcategory bar: a tapped subcategory is handed to the overview.
 */
public final class CategoryPresenter implements SortByView {
    public final ActionHost host;

    public CategoryPresenter(ActionHost host) {
        this.host = host;
    }
}
