/*
 * Holds one product review: id, reviewer name, title, text, rating and the date it was added, read
 * through getters and parcelled whole through JsonParcel.
 */
package app.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductReview implements Parcelable {
    private long id;
    private String name;
    private String title;
    private String text;
    /**
     * A double, so a rating can carry a fraction.
     */
    private double rating;
    /**
     * Kept as a string; nothing here parses it into a date.
     */
    private String dateAdd;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public double getRating() {
        return rating;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public static final Parcelable.Creator<ProductReview> CREATOR = JsonParcel.creator(ProductReview.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
