/*
 * One product entry of a GiftGroup, with name, brand, two image URLs, options and variants; the
 * getters hand out the held lists themselves, so callers that change them change this product.
 */
package catalog;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.ProductVariant;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import product.ProductOption;

public class GiftProduct implements Parcelable {
    private long id;
    private String name;
    private String brand;
    private String imgUrl;
    private String imgUrlSmall;
    /**
     * Unlike GiftGroup's products, options and variants have no initial list, so their getters
     * return null until a value is set.
     */
    private ArrayList<ProductOption> options;
    private ArrayList<ProductVariant> variants;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public static final Parcelable.Creator<GiftProduct> CREATOR = JsonParcel.creator(GiftProduct.class);

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
