/*
 * Comparator whose ordering is chosen by kind. Kind 0 orders layout nodes by zIndex, kind 1 orders
 * byte arrays, and kinds 2 and 3 order Crashlytics report files newest or oldest first. Kind 4
 * orders ranked items, kind 5 orders price tiers by starting amount, and any other kind orders
 * filter groups by name.
 */
package app.util;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

import app.pricing.PriceTier;
import app.ranking.RankedItem;
import app.support.Checks;
import app.ui.ShoppingCartFragment;
import nl.galnolix.galnolix.app.model.FilterGroup;
import nl.galnolix.galnolix.app.model.NamedItem;

public final class MultiComparator implements Comparator {
    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (kind) {
            case 0:
                LayoutNode node = (LayoutNode) o;
                LayoutNode otherNode = (LayoutNode) o1;
                node.getClass();
                otherNode.getClass();
                return Checks.compare(node.zIndex, otherNode.zIndex);
            // Shorter arrays sort first, and equal lengths compare bytes as signed values. For
            // example, {1, -1} sorts before {1, 2} because -1 - 2 = -3, and {1, 2, 3} sorts after
            // {9} because 3 - 1 = 2.
            case 1:
                byte[] bytes = (byte[]) o;
                byte[] otherBytes = (byte[]) o1;
                if (bytes.length == otherBytes.length) {
                    for (int index = 0; index < bytes.length; index++) {
                        int value = bytes[index];
                        int otherValue = otherBytes[index];
                        if (value != otherValue) {
                            return value - otherValue;
                        }
                    }
                    return 0;
                }
                return bytes.length - otherBytes.length;
            case 2:
                return CrashlyticsReportPersistence.compareNewestFirst((File) o, (File) o1);
            case 3:
                return CrashlyticsReportPersistence.compareOldestFirst((File) o, (File) o1);
            case 4:
                RankedItem item = (RankedItem) o;
                RankedItem otherItem = (RankedItem) o1;
                // Preferred items come first. When both or neither are preferred, the lower order
                // value sorts first.
                return item.isPreferred() && !otherItem.isPreferred() ? -1 : (!otherItem.isPreferred() || item.isPreferred()) ? Integer.compare(item.getOrder().value(), otherItem.getOrder().value()) : 1;
            case 5:
                PriceTier tier = (PriceTier) o;
                PriceTier otherTier = (PriceTier) o1;
                // Sorts ascending by fromAmount; Double.compare puts NaN after every number and
                // -0.0 before 0.0.
                return Double.compare(tier.getFromAmount(), otherTier.getFromAmount());
            default:
                NamedItem named = (FilterGroup) o;
                NamedItem otherNamed = (FilterGroup) o1;
                // Case is ignored first and then used to break ties, so "Apple" sorts before
                // "apple" because 'A' is below 'a'.
                int compare = String.CASE_INSENSITIVE_ORDER.compare(named.getName(), otherNamed.getName());
                return compare == 0 ? named.getName().compareTo(otherNamed.getName()) : compare;
        }
    }
}
