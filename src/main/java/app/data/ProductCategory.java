/*
 * A product category holding an id and a name, made Parcelable by handing both writing and
 * re-creation to JsonParcel.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductCategory implements Parcelable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final Parcelable.Creator<ProductCategory> CREATOR = JsonParcel.creator(ProductCategory.class);

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
