/*
 * Holds the data for one dialog button and, on click, runs one of three actions chosen by type. It
 * can open the address editor for one address together with the customer's other addresses, or
 * reload a link in a web view, swapping in a resolved candidate URI whose host matches. It can
 * also pass two strings to the profile screen. Every field is stored as a broad type and cast back
 * in onClick, so each constructor must store the exact types its branch casts to.
 */
package app.handlers;

import app.codec.ImageUrlResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import app.ui.AfterAddressAction;
import app.ui.EditAddressFragment;
import app.ui.LinkWebViewClient;
import app.ui.ProfileFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;

public final class ActionClickListener2 implements DialogInterface.OnClickListener {
    // 0 opens the address editor, 1 reloads the link in the web view, anything else goes to the profile screen.
    public final int type;
    public final Object host;
    public final Serializable item;
    public final Object data;
    public final Object extra;

    /**
     * Fixes type at 1, so a click always takes the web view branch. A boolean array is
     * Serializable, which is why it can sit in item.
     */
    public ActionClickListener2(WebView webView, boolean[] flags, ArrayList uris, Uri uri) {
        this.type = 1;
        this.host = webView;
        this.item = flags;
        this.data = uris;
        this.extra = uri;
    }

    /**
     * For type 0, data must be a list of CustomerAddress, item the chosen address and extra the
     * Customer. For any value other than 0 or 1, host must be a ProfileFragment, data a Context,
     * and item and extra Strings.
     */
    public ActionClickListener2(Object host, Object data, Serializable item, Serializable extra, int i) {
        this.type = i;
        this.host = host;
        this.data = data;
        this.item = item;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri resolved;
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.host;
                ArrayList addresses = (ArrayList) this.data;
                CustomerAddress customerAddress = (CustomerAddress) this.item;
                Customer customer = (Customer) this.extra;
                ArrayList otherAddresses = new ArrayList();
                for (CustomerAddress address : (ArrayList<CustomerAddress>) addresses) {
                    // Keeps every address whose id differs, ignoring case, from the chosen one;
                    // ids a, B and c with chosen b leave a and c. A null id on the chosen address
                    // throws here.
                    if (!customerAddress.getId().equalsIgnoreCase(address.getId())) {
                        otherAddresses.add(address);
                    }
                }
                // An empty remainder is passed to the editor as null rather than as an empty list.
                mainActivity.addFragment(EditAddressFragment.newInstance(customer, customerAddress, otherAddresses.isEmpty() ? null : otherAddresses, AfterAddressAction.NONE, false), null);
                return;
            case 1:
                WebView webView = (WebView) this.host;
                boolean[] flags = (boolean[]) this.item;
                ArrayList uris = (ArrayList) this.data;
                Uri uri = (Uri) this.extra;
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/97.0.4692.87 Safari/537.36");
                flags[0] = false;
                Iterator it = uris.iterator();
                resolved = null;
                // The loop does not stop at a match, so when several candidates share the link's
                // host, the last one decides resolved.
                while (it.hasNext()) {
                    Uri candidate = (Uri) it.next();
                    // A null link, or a link without a host, never matches, so the link itself is
                    // loaded.
                    if (uri != null && uri.getHost() != null && uri.getHost().equalsIgnoreCase(candidate.getHost())) {
                        resolved = ImageUrlResolver.resolve(candidate.toString());
                    }
                }
                if (resolved != null) {
                    webView.loadUrl(resolved.toString());
                    return;
                } else {
                    // With no link at all, an empty string is loaded.
                    webView.loadUrl(uri == null ? "" : uri.toString());
                    return;
                }
            default:
                ProfileFragment profileFragment = (ProfileFragment) this.host;
                Context context = (Context) this.data;
                String first = (String) this.item;
                String second = (String) this.extra;
                profileFragment.handleDialogAction(context, first, second);
                return;
        }
    }
}
