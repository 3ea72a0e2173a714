/*
 * The texts for in-stock and out-of-stock products, parcelled through JsonParcel; no code here
 * assigns the fields, so a plain new instance returns null from both getters.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class StockMessages implements Parcelable {
    private String inStockMessage;
    private String outOfStockMessage;

    public String getInStockMessage() {
        return inStockMessage;
    }

    public String getOutOfStockMessage() {
        return outOfStockMessage;
    }

    public static final Parcelable.Creator<StockMessages> CREATOR = JsonParcel.creator(StockMessages.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with the JsonParcel creator in CREATOR so that what is written here can
        // be read back.
        JsonParcel.write(dest, this);
    }
}
