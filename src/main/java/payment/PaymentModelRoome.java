/*
 * Carries one text payload across Parcels; both directions go through JsonParcel, and the payload
 * stays a plain string with a getter and setter.
 */
package payment;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class PaymentModelRoome implements Parcelable {
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public static final Parcelable.Creator<PaymentModelRoome> CREATOR = JsonParcel.creator(PaymentModelRoome.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
