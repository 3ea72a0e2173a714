/*
 * Holds one price tier's starting amount and passes it between Android components as a Parcelable.
 * JsonParcel handles both directions: writeToParcel writes the object, and CREATOR rebuilds it.
 */
package app.pricing;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class PriceTier implements Parcelable {
    private double fromAmount;

    public double getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(double fromAmount) {
        this.fromAmount = fromAmount;
    }

    public static final Parcelable.Creator<PriceTier> CREATOR = JsonParcel.creator(PriceTier.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
