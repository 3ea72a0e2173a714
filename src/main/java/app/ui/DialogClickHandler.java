/*
 * Dialog button handler with two modes chosen by kind. Kind 0 opens a URI from the splash screen
 * and then closes the app's activities. Any other kind reads the date from a DatePicker, stores it
 * as yyyy-MM-dd text in a form field, and has the adapter refresh that field's row. The types held
 * by payload and extra depend on kind and are cast where they are used.
 */
package app.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.DatePicker;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.payment.ui.DeliveryMethodAdapter;
import app.payment.ui.PaymentMethodViewHolder;
import app.task.IndexedRunnable;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import resources.ResourceUtils;
import android.util.Pair;
import app.model.FormField;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * For kind 0 this is a SplashFragment; otherwise it is a Pair of an IndexedRunnable, whose
     * target is a PaymentMethodViewHolder, and a FormField.
     */
    public final Object payload;
    /**
     * For kind 0 this is a Uri; otherwise it is the DatePicker.
     */
    public final Object extra;

    public DialogClickHandler(final int kind, final Object payload, final Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int kind = this.kind;
        DateTime selectedDate = null;
        switch (kind) {
            default: {
                final IndexedRunnable indexedRunnable = (IndexedRunnable)((Pair)this.payload).first;
                final FormField field = (FormField)((Pair)this.payload).second;
                final DatePicker datePicker = (DatePicker)this.extra;
                final int year = datePicker.getYear();
                final int month = datePicker.getMonth();
                final int dayOfMonth = datePicker.getDayOfMonth();
                // -1 is RecyclerView's no-position value; when the row is no longer bound, the
                // picked date is dropped.
                if (((PaymentMethodViewHolder)indexedRunnable.target).getBindingAdapterPosition() != -1) {
                    final DateTimeFormatter printer = DateTimeFormat.forPattern("yyyy-MM-dd");
                    // The date starts from the current moment and sets the year, then the month,
                    // then the day. Setting the month clamps the day to fit, and the day is then
                    // set again. For example, now 2024-03-31 with 2023-02-15 picked gives
                    // 2023-03-31, then 2023-02-28, then 2023-02-15.
                    final DateTime now = new DateTime();
                    final long t = now.getChronology().year().set(now.getMillis(), year);
                    DateTime withYear = now;
                    // A new DateTime is built only when the field change moved the millis.
                    if (t != now.getMillis()) {
                        withYear = new DateTime(t, now.getChronology());
                    }
                    // DatePicker months are zero-based
                    final int monthOfYear = month + 1;
                    final long t2 = withYear.getChronology().monthOfYear().set(withYear.getMillis(), monthOfYear);
                    DateTime withMonth = withYear;
                    if (t2 != withYear.getMillis()) {
                        withMonth = new DateTime(t2, withYear.getChronology());
                    }
                    final long t3 = withMonth.getChronology().dayOfMonth().set(withMonth.getMillis(), dayOfMonth);
                    if (t3 != withMonth.getMillis()) {
                        selectedDate = new DateTime(t3, withMonth.getChronology());
                    }
                    else {
                        selectedDate = withMonth;
                    }
                    // The field receives text such as "2023-02-15".
                    field.setPayload(printer.print(selectedDate));
                    final PaymentMethodViewHolder paymentMethodViewHolder = (PaymentMethodViewHolder)indexedRunnable.target;
                    // The holder's current bound position is read again so the refresh targets the
                    // row as it is now.
                    DeliveryMethodAdapter.updateField(paymentMethodViewHolder.adapter, field, paymentMethodViewHolder.getBindingAdapterPosition(), true);
                    return;
                }
                break;
            }
            case 0: {
                final SplashFragment splashFragment = (SplashFragment)this.payload;
                final Uri uri = (Uri)this.extra;
                final MainActivity callback = (MainActivity)splashFragment.callback;
                // After the URI is opened, finishAffinity closes this activity and the ones below
                // it in the same task.
                ResourceUtils.openUri(callback, uri.toString());
                callback.finishAffinity();
            }
        }
    }
}
