package app.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationBarView;

import nl.galnolix.galnolix.R;

/**
 * Base of the bottom tab bar: Material's navigation bar in the bottom navigation style.
 */
public abstract class NavigationBar extends NavigationBarView {

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.bottomNavigationStyle, R.style.Widget_Design_BottomNavigationView);
    }
}
