/*
 * Holds a tax rate together with the amount it produced. Both directions of Parcelable transfer go
 * through JsonParcel: the creator reads and writeToParcel writes.
 */
package tax;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class TaxAmount implements Parcelable {
    private double taxRate;
    private double taxAmount;

    public double getTaxRate() {
        return taxRate;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public static final Parcelable.Creator<TaxAmount> CREATOR = JsonParcel.creator(TaxAmount.class);

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public TaxAmount(double taxRate, double taxAmount) {
        this.taxRate = taxRate;
        this.taxAmount = taxAmount;
    }
}
