/*
 * Product summary for listings and the base of the full Product model. It stores prices with and
 * without VAT, lets VatMode pick one, and derives sale state and discount percentage from that
 * pick. Identity rests on the id alone, so hash-based collections treat two instances with the
 * same id as one product. CREATOR and writeToParcel both go through JsonParcel.
 */
package app.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import app.data.ProductDataItem;
import config.AppConfig;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

public class Recommendation implements Parcelable {
    private long id;
    private String name;
    private String fullTitle;
    private String brand;
    private long brandId;
    private String imgUrl;
    private String imgUrlSmall;
    /**
     * Defaults to true, so an item whose availability is never set counts as available.
     */
    private boolean available = true;
    private boolean manyPrices;
    private double averageRating;
    private int numberOfRatings;
    private String productLabelName;
    private String productLabelColor;
    private ProductDataItem extraData;
    private VariantList allVariants;
    private double priceInclVat;
    private double priceExclVat;
    private double originalPriceInclVat;
    private double originalPriceExclVat;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getBrand() {
        return brand;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isManyPrices() {
        return manyPrices;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public int getNumberOfRatings() {
        return numberOfRatings;
    }

    public String getProductLabelName() {
        return productLabelName;
    }

    public String getProductLabelColor() {
        return productLabelColor;
    }

    public ProductDataItem getExtraData() {
        return extraData;
    }

    public VariantList getAllVariants() {
        return allVariants;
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

    /** The same product: the same id, as the home page's featured groups may each list it. */
    @Override
    public boolean equals(Object other) {
        // Only the id is compared, so a Product and a Recommendation with the same id are equal.
        // hashCode below hashes the same id, which keeps equal objects together in HashMap and
        // HashSet.
        return other instanceof Recommendation && ((Recommendation) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    public static final Parcelable.Creator<Recommendation> CREATOR = JsonParcel.creator(Recommendation.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /** The price shown: including or excluding VAT as the shop and customer want it. */
    public double getPrice() {
        return getPriceRespectVat();
    }

    public double getPriceRespectVat() {
        return VatMode.respectVat(priceInclVat, priceExclVat);
    }

    public double getOriginalPriceRespectVat() {
        return VatMode.respectVat(originalPriceInclVat, originalPriceExclVat);
    }

    /** On sale when an original price above the given price is known. */
    public boolean isSale(double price) {
        // Compares against the caller's price rather than the stored one. An original price of 0,
        // as when none is set, never marks a sale for a non-negative price.
        return getOriginalPriceRespectVat() > price;
    }

    /** The discount off the original price in whole percent, 0 when not on sale. */
    public double getDiscountPercentage() {
        double original = getOriginalPriceRespectVat();
        double price = getPriceRespectVat();
        // Rounds to whole percent: an original of 49.99 and a price of 39.99 give 10 / 49.99 × 100
        // ≈ 20.004, so 20. The original > 0 check also keeps a zero original from being divided
        // by.
        return original > 0 && original > price ? Math.round((original - price) / original * 100d) : 0d;
    }

    /** The label colour (#RRGGBB); the shop's sale label colour when none or no valid one is set. */
    public int getProductLabelColorInt(Context context) {
        if (productLabelColor != null && !productLabelColor.trim().isEmpty()) {
            try {
                // Color.parseColor throws IllegalArgumentException on text it cannot read, such as
                // "red-ish", and that case falls through to the shop's colour.
                return Color.parseColor(productLabelColor.trim());
            } catch (IllegalArgumentException e) {
                // falls back to the shop's colour
            }
        }
        return AppConfig.getSaleLabelColor(context);
    }
}
