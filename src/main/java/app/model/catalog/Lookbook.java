/*
 * Holds a lookbook: an id, a title, an image url and the ids of the products it shows, read
 * through getters and parcelled whole through JsonParcel.
 */
package app.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class Lookbook implements Parcelable {
    private long id;
    private String title;
    private String imgUrl;
    /**
     * No initializer, so getProductIds returns null until the object is filled.
     */
    private ArrayList<Long> productIds;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ArrayList<Long> getProductIds() {
        return productIds;
    }

    public static final Parcelable.Creator<Lookbook> CREATOR = JsonParcel.creator(Lookbook.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
