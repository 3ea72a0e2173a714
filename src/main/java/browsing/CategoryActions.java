package browsing;

import catalog.Category;

/** What a page does with the links of its content: categories, urls, messages and searches. */
public interface CategoryActions {
    void onItemClick(Category category);

    void openUri(String uri);

    void showMessage(String message);

    void onSearch(String search);
}
