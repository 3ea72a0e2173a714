/*
 * Holds a product's variants together with its total stock and backorder flag. JsonParcel does the
 * parcelling both ways: it writes the object in writeToParcel, and it makes the CREATOR that
 * rebuilds it.
 */
package app.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.ProductVariant;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductVariants implements Parcelable {
    private int totalStock;
    private boolean backorder;
    /**
     * Starts as an empty list rather than null.
     */
    private ArrayList<ProductVariant> variants = new ArrayList<>();

    public int getTotalStock() {
        return totalStock;
    }

    public boolean isBackorder() {
        return backorder;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public static final Parcelable.Creator<ProductVariants> CREATOR = JsonParcel.creator(ProductVariants.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
