package app.analytics;

/**
 * The share button of a PageHeader; ProductRefreshCallback shares the product page's link.
 */
public interface RefreshCallback {

    void refresh();
}
