package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

/**
 * The listener of the bottom navigation bar's item selection. MainActivity hands the bar a
 * DeepLinkSuccessListener; the bar's menu callback reads the activity from it.
 */
public interface TaskListener extends NavigationBarView.OnItemSelectedListener {
}
