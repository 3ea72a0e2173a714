/*
 * A shop category with its id, name, link, display type, default sorting and child categories. It
 * is read-only here, filled by Gson and parcelled as its JSON.
 */
package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import api.SortingType;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class StoreCategory implements Parcelable {
    private long id;
    private String name;
    private String url;
    private String displayType;
    private SortingType sortingType;
    /**
     * These are catalog.Category objects, not this package's Category; the qualified name keeps
     * the two apart.
     */
    private ArrayList<catalog.Category> subCategories;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplayType() {
        return displayType;
    }

    public SortingType getSortingType() {
        return sortingType;
    }

    public ArrayList<catalog.Category> getSubCategories() {
        return subCategories;
    }

    public static final Parcelable.Creator<StoreCategory> CREATOR = JsonParcel.creator(StoreCategory.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
