package app.ui;

/**
 * The product overview as most of its helpers name it; all of it is in FilterFragment.
 */
public class ActionHost extends FilterFragment {
}
