package app.ui;

/**
 * Implemented by TabbedSignInFragment; the LoginFragment in its pager takes its parent fragment as
 * this type.
 */
public interface LoginListener {
}
