package app.listener;

/**
 * Marks the address picker as the listener of its address list (SortByAdapter).
 */
public interface AddressPickerContract {
}
