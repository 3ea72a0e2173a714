/*
 * Click listener that captures a payment fragment plus the values for one payment method when it
 * is built and, on every click, hands them unchanged to submitPaymentMethod on that fragment,
 * which does the actual work.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import java.util.Map;

public final class DelegatingClickListener2 implements View.OnClickListener {

    public final PaymentDetailsFragment target;
    public final Context context;
    public final String label;
    public final String url;
    public final String title;
    public final String message;
    public final boolean flag;
    /**
     * The map reference is stored as given, so later changes made through the caller's map are
     * seen when the click happens.
     */
    public final Map extras;

    public DelegatingClickListener2(
            PaymentDetailsFragment target,
            Context context,
            String label,
            String url,
            String title,
            String message,
            boolean flag,
            Map extras
    ) {
        this.target = target;
        this.context = context;
        this.label = label;
        this.url = url;
        this.title = title;
        this.message = message;
        this.flag = flag;
        this.extras = extras;
    }

    @Override
    public final void onClick(View v) {
        target.submitPaymentMethod(
                context,
                label,
                url,
                title,
                message,
                flag,
                extras
        );
    }
}
