/*
 * One product option with an id, a name and its parcelable values, sent across Parcels through
 * JsonParcel. It has no setters, so the fields keep the values the object was created with.
 */
package product;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductOption implements Parcelable {
    private String id;
    private String name;
    /**
     * Starts empty, so getValues returns an empty list rather than null unless the object was
     * created otherwise.
     */
    private ArrayList<OptionValue> values = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OptionValue> getValues() {
        return values;
    }

    public static final Parcelable.Creator<ProductOption> CREATOR = JsonParcel.creator(ProductOption.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
