/*
 * Holds a region's code and name, as listed in a Country's regions, and makes it Parcelable by
 * handing the writing and the CREATOR to JsonParcel.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class Region implements Parcelable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static final Parcelable.Creator<Region> CREATOR = JsonParcel.creator(Region.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
