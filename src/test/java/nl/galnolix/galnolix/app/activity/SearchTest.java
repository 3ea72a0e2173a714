package nl.galnolix.galnolix.app.activity;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.CartManager;
import app.ui.ProductsOverviewFragment;
import app.ui.SearchFragment2;
import shopserver.ShopServer;

/** Search: the query opens the results and goes into the history once, in its tidied form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @Test
    public void searchShowsResultsAndKeepsOneHistoryEntry() throws Exception {
        ShopServer server = LaunchApp.startShopServer();
        try {
            MainActivity activity = LaunchApp.launchToHome(30_000L);
            for (String query : new String[]{"  linen   shirt ", "linen shirt"}) {
                activity.addFragment(SearchFragment2.newInstance(false), null);
                LaunchApp.idleFor(300L);
                SearchFragment2 search = (SearchFragment2) LaunchApp.shown(activity);
                search.searchEditText.setText(query);
                search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                long end = System.currentTimeMillis() + 10_000L;
                while (!(LaunchApp.shown(activity) instanceof ProductsOverviewFragment
                        && LaunchApp.texts(activity.getWindow().getDecorView()).contains("Linen shirt"))) {
                    if (System.currentTimeMillis() > end) {
                        throw new AssertionError("no results: " + LaunchApp.texts(activity.getWindow().getDecorView()));
                    }
                    LaunchApp.idleFor(20L);
                }
            }
            assertEquals(Arrays.asList("linen shirt"), new CartManager(activity).getRecentSearches());
        } finally {
            server.stop();
        }
    }
}
