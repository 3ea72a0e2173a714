/*
 * Holds a product's id, image URLs, options and variants, the same data as GiftProduct minus name
 * and brand, and is parcelled the same way through JsonParcel.
 */
package catalog;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.ProductVariant;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import product.ProductOption;

public class LoadedProduct implements Parcelable {
    private long id;
    private String imgUrl;
    private String imgUrlSmall;
    /**
     * No initial value: options and variants stay null until set, so callers of the getters must
     * handle null.
     */
    private ArrayList<ProductOption> options;
    private ArrayList<ProductVariant> variants;

    public long getId() {
        return id;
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

    public static final Parcelable.Creator<LoadedProduct> CREATOR = JsonParcel.creator(LoadedProduct.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
