/*
 * Holds a featured block of products with its id, title, position and optional category, read
 * through getters only, and parcelled whole by handing the object to JsonParcel.
 */
package app.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.Recommendation;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class FeaturedProduct implements Parcelable {
    private long id;
    private String title;
    private int position;
    /**
     * Boxed, so it can be null when the block has no category.
     */
    private Long categoryId;
    /**
     * Starts as an empty list, so a new instance returns a list rather than null.
     */
    private ArrayList<Recommendation> products = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public ArrayList<Recommendation> getProducts() {
        return products;
    }

    public static final Parcelable.Creator<FeaturedProduct> CREATOR = JsonParcel.creator(FeaturedProduct.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
