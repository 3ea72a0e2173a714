package app.navigation;

import catalog.Category;

/**
 * Told of the links in a product or content description: a category link, a search query, a link
 * to open as a page and a url to hand to another app.
 */
public interface ContentActionListener {

    void onCategorySelected(Category category);

    void onQuerySubmitted(String query);

    void onLinkClicked(String link);

    void onUrlClicked(String url);
}
