/*
 * One quantity discount for a product: a quantity, a description, and a price with the original
 * price, each both including and excluding VAT. The fields are only read here; no setter or
 * constructor assigns them, and parcelling goes through JsonParcel.
 */
package product;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class QuantityDiscount implements Parcelable {
    private int quantity;
    private String description;
    private double priceInclVat;
    private double priceExclVat;
    /**
     * The original price pair sits beside priceInclVat and priceExclVat, so both the new price and
     * the old one can be shown.
     */
    private double originalPriceInclVat;
    private double originalPriceExclVat;

    public int getQuantity() {
        return quantity;
    }

    public String getDescription() {
        return description;
    }

    public double getPriceInclVat() {
        return priceInclVat;
    }

    public double getPriceExclVat() {
        return priceExclVat;
    }

    public double getOriginalPriceInclVat() {
        return originalPriceInclVat;
    }

    public double getOriginalPriceExclVat() {
        return originalPriceExclVat;
    }

    public static final Parcelable.Creator<QuantityDiscount> CREATOR = JsonParcel.creator(QuantityDiscount.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
