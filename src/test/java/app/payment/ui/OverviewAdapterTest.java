/*
 * Binds the brand view of the last real item in a list whose final entry is the null progress row,
 * and checks that a missing brand hides the view.
 */
package app.payment.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Recommendation;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;

/** The product overview's two-column rows while the next page loads (a trailing null progress row). */
@RunWith(RobolectricTestRunner.class)
public class OverviewAdapterTest {

    @Test
    public void brandlessItemBesideTheProgressRowBindsWithoutABrand() {
        // Three items and a trailing null: position 2 is the last item, and it sits beside the
        // progress row.
        ArrayList items = new ArrayList<>(Arrays.asList(new Recommendation(), new Recommendation(), new Recommendation(), null));
        OverviewAdapter adapter = new OverviewAdapter(items, OverviewType.OVERVIEW_2_ROW_7, false, null);
        TextView brand = new TextView(RuntimeEnvironment.getApplication());
        // A null brand is passed in, so the view must end up GONE.
        OverviewAdapter.bindBrand(adapter, 2, brand, null);
        assertEquals(View.GONE, brand.getVisibility());
    }
}
