/*
 * Makes the catalog's ProductOptionValue parcelable without adding fields, handing the whole
 * object to JsonParcel in both directions.
 */
package product;

import android.os.Parcel;
import android.os.Parcelable;
import catalog.ProductOptionValue;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class OptionValue extends ProductOptionValue implements Parcelable {
    public static final Parcelable.Creator<OptionValue> CREATOR = JsonParcel.creator(OptionValue.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
