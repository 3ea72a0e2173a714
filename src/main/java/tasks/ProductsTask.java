package tasks;

/**
 * The search page's filtering: the cached search results that carry every chosen filter value,
 * in any category and at any price. Its listener is told with kind 2.
 */
public class ProductsTask extends FilterTask {

    public ProductsTask(Long[] filterValueIds, Listener listener) {
        super(null, filterValueIds, null, listener, 2);
    }
}
