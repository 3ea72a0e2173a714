/*
 * A product image with full-size and small URLs plus an optional thumbnail URL, parcelled through
 * JsonParcel. The no-argument constructor leaves every URL null; the two-argument one sets only
 * the full and small URLs.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductImage implements Parcelable {
    private String imgUrl;
    private String imgUrlSmall;
    private String imgT;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public static final Parcelable.Creator<ProductImage> CREATOR = JsonParcel.creator(ProductImage.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public ProductImage() {
    }

    public ProductImage(String imgUrl, String imgUrlSmall) {
        this.imgUrl = imgUrl;
        this.imgUrlSmall = imgUrlSmall;
    }

    /** The thumbnail; the small image when the API sends no separate thumbnail. */
    public String getImgT() {
        // Images made with the two-argument constructor keep imgT null, so they report the small
        // URL as their thumbnail.
        return imgT != null ? imgT : imgUrlSmall;
    }
}
