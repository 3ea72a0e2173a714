package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import catalog.GiftGroup;

/** The cart's gift groups, sorted by the amount from which they apply (the cart's gift header takes the first). */
public class MultiComparatorTest {

    @Test
    public void giftGroupsHalfAUnitApartAreSortedByAmount() {
        GiftGroup fifty = new GiftGroup();
        fifty.setFromAmount(50.0);
        GiftGroup fortyNineFifty = new GiftGroup();
        fortyNineFifty.setFromAmount(49.5);
        ArrayList<GiftGroup> groups = new ArrayList<>(Arrays.asList(fifty, fortyNineFifty));
        Collections.sort(groups, new MultiComparator(5));
        assertEquals(fortyNineFifty, groups.get(0));
    }
}
