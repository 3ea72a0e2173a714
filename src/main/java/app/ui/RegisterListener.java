package app.ui;

/**
 * Implemented by TabbedSignInFragment; the RegisterFragment in its pager takes its parent fragment
 * as this type.
 */
public interface RegisterListener {
}
