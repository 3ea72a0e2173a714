package app.navigation;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

/** An item view of a navigation bar; subclasses give its layout and margin resources. */
public abstract class NavigationItemView extends NavigationBarItemView {

    protected NavigationItemView(Context context) {
        super(context);
    }
}
