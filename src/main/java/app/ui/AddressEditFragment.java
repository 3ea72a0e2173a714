package app.ui;

/**
 * The new-address form under the name its save action (ClickHandler kind 6) casts to; all of it
 * is in ContactFormFragment, whose newInstance creates this class.
 */
public class AddressEditFragment extends ContactFormFragment {
}
