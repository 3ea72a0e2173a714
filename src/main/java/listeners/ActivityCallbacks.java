package listeners;

/**
 * Implemented by OrderDetailsFragment, the checkout order details screen.
 */
public interface ActivityCallbacks {
}
