/*
 * A CustomerAddress that is also its own Parcelable type. CREATOR yields Address instances,
 * writing goes through JsonParcel, and no fields are added.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class Address extends CustomerAddress implements Parcelable {
    public static final Parcelable.Creator<Address> CREATOR = JsonParcel.creator(Address.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
