package fragments;

import app.ui.DialogHost;

/**
 * The home page as MainActivity names it; it is the DialogHost page.
 */
public class HomeFragment extends DialogHost {

    public static HomeFragment newInstance(long selectedNavDrawerId) {
        return withArguments(new HomeFragment(), selectedNavDrawerId);
    }
}
