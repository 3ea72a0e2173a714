/*
 * Orders OrderSummary objects by their dateAdd text, parsed with the given formatter, earliest
 * first; all three type values compare the same way. Parsing keeps the offset written in each
 * string, and the resulting DateTime values are compared as instants, so stamps written with
 * different offsets are ordered by the real moment. Any parse, null or cast failure is recorded in
 * Crashlytics and the pair is treated as equal, so sorting goes on.
 */
package app.handlers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Comparator;

import org.joda.time.format.DateTimeFormatter;
import app.ui.ConfirmationFragment;

import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;

public final class DateAddComparator implements Comparator {
    public final int type;
    /**
     * Must read an offset for withOffsetParsed to carry one over; OrderListCallback passes a
     * pattern ending in Z.
     */
    public final DateTimeFormatter dateParser;

    public DateAddComparator(DateTimeFormatter dateParser, int i) {
        this.type = i;
        this.dateParser = dateParser;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int result;
        switch (this.type) {
            case 0:
                OrderSummary orderSummary = (OrderSummary) first;
                OrderSummary orderSummary2 = (OrderSummary) second;
                result = 0;
                try {
                    // Example: equal wall-clock times with offsets +0200 and +0000 make the +0200
                    // one two hours earlier, so the result is negative. A null or unparsable
                    // dateAdd is caught below and leaves result at 0.
                    result = this.dateParser.withOffsetParsed().parseDateTime(orderSummary.getDateAdd()).compareTo(this.dateParser.withOffsetParsed().parseDateTime(orderSummary2.getDateAdd()));
                } catch (UnsupportedOperationException | IllegalArgumentException | NullPointerException | ClassCastException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                return result;
            case 1:
                OrderSummary orderSummary3 = (OrderSummary) first;
                OrderSummary orderSummary4 = (OrderSummary) second;
                result = 0;
                try {
                    result = this.dateParser.withOffsetParsed().parseDateTime(orderSummary3.getDateAdd()).compareTo(this.dateParser.withOffsetParsed().parseDateTime(orderSummary4.getDateAdd()));
                } catch (UnsupportedOperationException | IllegalArgumentException | NullPointerException | ClassCastException e2) {
                    FirebaseCrashlytics.getInstance().recordException(e2);
                    e2.printStackTrace();
                }
                return result;
            default:
                OrderSummary orderSummary5 = (OrderSummary) first;
                OrderSummary orderSummary6 = (OrderSummary) second;
                result = 0;
                try {
                    result = this.dateParser.withOffsetParsed().parseDateTime(orderSummary5.getDateAdd()).compareTo(this.dateParser.withOffsetParsed().parseDateTime(orderSummary6.getDateAdd()));
                } catch (UnsupportedOperationException | IllegalArgumentException | NullPointerException | ClassCastException e3) {
                    FirebaseCrashlytics.getInstance().recordException(e3);
                    e3.printStackTrace();
                }
                return result;
        }
    }
}
