package app.listeners;

/**
 * Marks the country picker dialog as the listener of its list (CountryAdapter).
 */
public interface CountryPickerListener {
}
