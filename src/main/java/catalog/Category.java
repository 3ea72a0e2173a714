/*
 * Makes a StoreCategory parcelable: writeToParcel hands the whole object to JsonParcel.write, and
 * CREATOR, built by JsonParcel.creator for this class, reads it back, so the two must stay paired.
 */
package catalog;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.StoreCategory;

public class Category extends StoreCategory implements Parcelable {
    public static final Parcelable.Creator<Category> CREATOR = JsonParcel.creator(Category.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
