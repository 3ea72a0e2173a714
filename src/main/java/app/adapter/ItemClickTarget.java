package app.adapter;

/**
 * Told which of its items was clicked.
 */
public interface ItemClickTarget {

    void onItemClicked(int item);
}
