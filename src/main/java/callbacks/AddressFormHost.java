package callbacks;

/**
 * Implemented by MainActivity; the address form screen takes its host activity as this type.
 */
public interface AddressFormHost {
}
