package drawerbuilder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import draweritems.DrawerItemAdapter;
import listadapter.DrawerListAdapter;

/**
 * The navigation drawer as it is set up: the activity's drawer layout and the slider inside it,
 * the slider's content (a custom view, or a list of drawer items with sticky header and footer),
 * and the drawer's measures. NavigationDrawerController fills it when it builds the drawer.
 */
public class DrawerSetup {

    public Activity activity;
    public ViewGroup rootView;
    public boolean used;
    public DrawerLayout drawerLayout;
    public ScrimInsetsRelativeLayout sliderLayout;
    /** Gravity.START unless set. */
    public int drawerGravity = android.view.Gravity.START;
    /** The slider width in pixels; -1 computes it from the screen and the action bar. */
    public int drawerWidth = -1;
    public Boolean statusBarPadding;
    public boolean translucentStatusBar = true;
    /** Shown in the slider instead of the item list when set. */
    public View customView;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.ItemAnimator itemAnimator;
    public int sliderBackgroundColorRes = -1;
    public int sliderBackgroundDrawableRes = -1;
    public java.util.ArrayList stickyDrawerItems = new java.util.ArrayList();
    public View stickyHeaderView;
    public View stickyFooterView;
    public boolean stickyFooterShadow = true;
    public View stickyFooterShadowView;
    /** Told which drawer item was clicked. */
    public Object itemClickListener;
    public final DrawerItemAdapter itemAdapter = new DrawerItemAdapter();
    public final DrawerListAdapter adapter = new DrawerListAdapter(itemAdapter);
}
