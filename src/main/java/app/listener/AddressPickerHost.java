package app.listener;

/**
 * Implemented by MainActivity; the addresses picker takes its host activity as this type.
 */
public interface AddressPickerHost {
}
