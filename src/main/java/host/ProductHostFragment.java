package host;

/**
 * Tags the shopping cart page as a page that lists products; it declares no members.
 */
public interface ProductHostFragment {
}
