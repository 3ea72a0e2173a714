package tabs;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

/**
 * Titles of the tabs of a paged screen: kind 12 the sign-in screen (log in, register), kind 13 the
 * wishlist (wishlist, recently purchased).
 */
public class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public TabConfigurator(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (kind == 12) {
            tab.setText(ResourceUtils.getString(position == 0 ? R.string.log_in : R.string.register));
        } else {
            tab.setText(ResourceUtils.getString(position == 0 ? R.string.wishlist_title : R.string.recently_purchased));
        }
    }
}
