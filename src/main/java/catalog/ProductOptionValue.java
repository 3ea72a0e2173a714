/*
 * An option value with a string id and a name, parcelled whole through JsonParcel.write and read
 * back by CREATOR; nothing here sets the fields, so both start null.
 */
package catalog;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductOptionValue implements Parcelable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final Parcelable.Creator<ProductOptionValue> CREATOR = JsonParcel.creator(ProductOptionValue.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
