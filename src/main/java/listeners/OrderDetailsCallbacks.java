package listeners;

/**
 * Implemented by OrderDetailsFragment2; its products list reports each row that is shown.
 */
public interface OrderDetailsCallbacks {

    void onAdapterItemShown(int position);
}
