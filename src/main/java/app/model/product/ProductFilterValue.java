/*
 * Holds one filter value: its id, its name and the ids of the products it applies to, parcelled
 * whole through JsonParcel.
 */
package app.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductFilterValue implements Parcelable {
    private long id;
    private String name;
    /**
     * No initializer, so getProductIds gives null until the object is filled.
     */
    private ArrayList<Long> productIds;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Long> getProductIds() {
        return productIds;
    }

    public static final Parcelable.Creator<ProductFilterValue> CREATOR = JsonParcel.creator(ProductFilterValue.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
