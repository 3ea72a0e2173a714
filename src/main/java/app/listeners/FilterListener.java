package app.listeners;

import nl.galnolix.galnolix.app.model.OptionItem;

/**
 * Receives the choices of a SpinnerItemsFragment: an option picked from its list, and the close
 * button.
 */
public interface FilterListener {

    void onFilterSelected(OptionItem optionItem);

    void onClose();
}
