package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

/** Told when the selected item of a navigation bar is selected again. */
public interface ItemReselectedListener extends NavigationBarView.OnItemReselectedListener {
}
