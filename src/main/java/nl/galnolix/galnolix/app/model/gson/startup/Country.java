/*
 * Holds a country's code, name, default flag and region list, and makes it Parcelable by handing
 * both the writing and the CREATOR to JsonParcel.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class Country implements Parcelable {
    private String code;
    private String name;
    private boolean defaultCountry;
    /**
     * Starts empty, so a country given no regions answers hasRegions with false.
     */
    private ArrayList<Region> regions = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isDefaultCountry() {
        return defaultCountry;
    }

    public ArrayList<Region> getRegions() {
        return regions;
    }

    public static final Parcelable.Creator<Country> CREATOR = JsonParcel.creator(Country.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /**
     * Checks null too, so a null list and an empty one both give false.
     */
    public boolean hasRegions() {
        return regions != null && !regions.isEmpty();
    }
}
