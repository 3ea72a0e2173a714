package listener;

import catalog.Category;

/**
 * Told of the links in a product description: a category link, a search link, text to copy and
 * any other link to open.
 */
public interface ProductActionListener {

    void onItemChosen(Category category);

    void onSearchQuery(String query);

    void onCopyText(String text);

    void onLinkOpened(String url);
}
