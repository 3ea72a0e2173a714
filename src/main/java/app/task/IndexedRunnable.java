package app.task;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.widget.DatePicker;

import java.util.ArrayList;

import app.drawer.NavigationDrawerController;
import app.listeners.DescriptionPresenter;
import app.model.FormField;
import app.payment.ui.DeliveryMethodAdapter;
import app.payment.ui.PaymentMethodViewHolder;
import app.payment.ui.PaymentOptionsAdapter;
import app.ui.DescriptionDialogFragment;
import app.ui.DialogClickHandler;
import app.ui.SplashFragment;
import nl.galnolix.galnolix.app.model.Choice;
import nl.galnolix.galnolix.app.model.DrawerMenuItem;
import web.PageWebViewClient;
import resources.ResourceUtils;

/**
 * A screen's callback, told by kind. The owner (target; the same object as fragment and
 * viewHolder) and the element are given at construction.
 * Kind 20: a payment method's option was tapped: a choice list or a date picker sets its value.
 * Kind 21: a link in a description was tapped: it opens outside the app.
 * Kind 22: a font size of the splash finished loading (run): start-up goes on when all are in.
 * Kind 23: the description dialog asks to be closed.
 * Kind 24: a drawer menu item was tapped: the drawer controller handles it.
 */
public final class IndexedRunnable implements Runnable, PaymentOptionsAdapter.OptionListener,
        PageWebViewClient.LinkListener, DescriptionPresenter {

    public final int kind;

    public final Object target;

    public final Object fragment;

    public final Object viewHolder;

    public final Object owner;

    public final Object element;

    public IndexedRunnable(int kind, Object target, Object element) {
        this.kind = kind;
        this.target = target;
        this.fragment = target;
        this.viewHolder = target;
        this.owner = target;
        this.element = element;
    }

    public IndexedRunnable(Object target, int kind) {
        this(kind, target, null);
    }

    @Override
    public void run() {
        if (kind == 22) {
            SplashFragment splashFragment = (SplashFragment) fragment;
            splashFragment.fontFlags.put(element, Boolean.TRUE);
            splashFragment.checkStartupComplete();
        }
    }

    @Override
    public void onLinkClicked(String url) {
        if (kind == 21) {
            ResourceUtils.openUrl((Context) element, url);
        }
    }

    @Override
    public void close() {
        if (kind == 23) {
            ((DescriptionDialogFragment) element).dismiss();
        }
    }

    /** Kind 24: the drawer controller opens the item, or its sub menu. */
    public void handleItemClick(DrawerMenuItem item) {
        if (kind == 24) {
            ((NavigationDrawerController) target).handleItemClick(item);
        }
    }

    @Override
    public void onOptionClicked(FormField field, int position) {
        if (kind != 20) {
            return;
        }
        PaymentMethodViewHolder holder = (PaymentMethodViewHolder) viewHolder;
        Context context = holder.itemView.getContext();
        ArrayList<Choice> choices = field.getChoices();
        if (choices != null && !choices.isEmpty()) {
            String[] names = new String[choices.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = choices.get(i).getName();
            }
            new AlertDialog.Builder(context)
                    .setTitle(field.getName())
                    .setItems(names, (dialog, which) -> {
                        if (holder.getBindingAdapterPosition() != -1) {
                            field.setPayload(choices.get(which).getId());
                            DeliveryMethodAdapter.updateField(holder.adapter, field, holder.getBindingAdapterPosition(), true);
                        }
                    })
                    .show();
            return;
        }
        DatePicker datePicker = new DatePicker(context);
        new AlertDialog.Builder(context)
                .setTitle(field.getName())
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, new DialogClickHandler(1, new Pair(this, field), datePicker))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
