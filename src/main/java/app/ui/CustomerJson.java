/*
 * Builds a JSON object holding the customer id and identifier of OrderDetailsFragment under the
 * keys customerid and customeridentifier.
 */
package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerJson extends JSONObject {
    public CustomerJson(OrderDetailsFragment orderDetailsFragment, int type) throws JSONException {
        super();
        // Every value of type, whether 1, 2 or anything else, puts the same two keys from the same
        // fields.
        if (type != 1) {
            if (type != 2) {
                this.put("customerid", orderDetailsFragment.customerId);
                this.put("customeridentifier", orderDetailsFragment.customerIdentifier);
            } else {
                this.put("customerid", orderDetailsFragment.customerId);
                this.put("customeridentifier", orderDetailsFragment.customerIdentifier);
            }
        } else {
            this.put("customerid", orderDetailsFragment.customerId);
            this.put("customeridentifier", orderDetailsFragment.customerIdentifier);
        }
    }
}
