package nl.galnolix.galnolix.app.widget.apptonize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.android.material.navigation.NavigationBarView;

import app.ui.navigation.AppBottomNavigationView;
import config.AppConfig;

/**
 * The main screen's bottom tabs; setup colours them after the shop's layout: the tab bar colour
 * behind, the main colour for the selected tab and the icon colour for the others.
 */
public class ApptonizeBottomNavigationView extends AppBottomNavigationView {

    public ApptonizeBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NavigationBarMenuView createNavigationBarMenuView(Context context) {
        return new app.ui.navigation.BottomMenuView(context);
    }

    public void setup(Context context) {
        setBackgroundColor(AppConfig.getTabBarColor(context));
        final ColorStateList tint = new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_checked}, new int[0]},
                new int[] {AppConfig.getMainColor(context), AppConfig.getRegularIconsColor(context)});
        setItemIconTintList(tint);
        setItemTextColor(tint);
        setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
    }
}
