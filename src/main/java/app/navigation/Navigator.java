package app.navigation;

/**
 * The host activity of a product page, as its quantity and brand buttons reach it; ActivityHost
 * extends it.
 */
public interface Navigator {
}
