/*
 * One click handler whose behavior is chosen by kind, always acting on the owner fragment's host
 * cast to MainActivity. Kinds 0, 1 and any unknown kind replace the current fragment with a
 * DialogHost created from -1L. Kinds 2 and 3 open the configured confirmation page as a startup
 * link. Kind 4 opens either the order history or the details of the owner's single order,
 * depending on the stored confirmation page layout.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.ConfirmationLayout;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.codec.StoreSettings;
import config.AppConfig;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ConfirmationPage;
import callbacks.ConfirmationHost;

public final class ConfirmationClickListener implements View.OnClickListener {
    public final PaymentConfirmationFragment owner;
    /**
     * Selects the branch in onClick; 0 to 4 have their own case and any other value takes the
     * default branch.
     */
    public final int kind;

    public ConfirmationClickListener(PaymentConfirmationFragment host, int kind) {
        this.kind = kind;
        owner = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((MainActivity) owner.host).replaceFragment(DialogHost.newInstance(-1L));
                break;
            case 1:
                ((MainActivity) owner.host).replaceFragment(DialogHost.newInstance(-1L));
                break;
            case 2:
                ConfirmationHost host = owner.host;
                ConfirmationPage page = AppConfig.get().getConfirmationPage();
                MainActivity mainActivity = (MainActivity) host;

                // With no confirmation page configured the click does nothing.
                if (page != null) {
                    mainActivity.openStartupLink(page);
                }

                break;
            case 3:
                ConfirmationHost host1 = owner.host;
                ConfirmationPage page1 = AppConfig.get().getConfirmationPage();
                MainActivity mainActivity1 = (MainActivity) host1;

                if (page1 != null) {
                    mainActivity1.openStartupLink(page1);
                }

                break;
            case 4:
                // With layout CONFIRMATIONPAGE_3 the whole order history is added on top; any
                // other layout shows only the owner's order.
                if (StoreSettings.getConfirmationPageLayout() == ConfirmationLayout.CONFIRMATIONPAGE_3) {
                    ((MainActivity) owner.host).addFragment(new OrdersHistoryFragment(), null);
                } else {
                    ConfirmationHost orderCallbacks = owner.host;
                    String orderIdVal = owner.orderId;
                    MainActivity mainActivity2 = (MainActivity) orderCallbacks;

                    // Without an order id the click is ignored and no details fragment is added.
                    if (orderIdVal != null) {
                        Fragment orderDetailsFragment = new OrderDetailsFragment2();
                        Bundle args = new Bundle();
                        // The id is handed over under the key "orderId" in the new fragment's
                        // arguments.
                        args.putString("orderId", orderIdVal);
                        orderDetailsFragment.setArguments(args);
                        mainActivity2.addFragment(orderDetailsFragment, null);
                    }
                }
                break;
            default:
                ((MainActivity) owner.host).replaceFragment(DialogHost.newInstance(-1L));
        }
    }

}
