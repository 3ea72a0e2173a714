/*
 * Makes the inherited ProductVariants data parcelable: writeToParcel hands the whole object to
 * JsonParcel.write, and CREATOR, built by JsonParcel.creator for this class, reads it back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.catalog.ProductVariants;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class VariantList extends ProductVariants implements Parcelable {
    public static final Parcelable.Creator<VariantList> CREATOR = JsonParcel.creator(VariantList.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
