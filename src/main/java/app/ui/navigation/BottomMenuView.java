package app.ui.navigation;

import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

/** The menu view of AppBottomNavigationView; it keeps whether items move sideways when selected. */
public class BottomMenuView extends BottomNavigationMenuView {

    public boolean itemHorizontalTranslationEnabled;

    public BottomMenuView(Context context) {
        super(context);
        itemHorizontalTranslationEnabled = isItemHorizontalTranslationEnabled();
    }

    @Override
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        super.setItemHorizontalTranslationEnabled(enabled);
        itemHorizontalTranslationEnabled = enabled;
    }
}
