/*
 * One buyable variant of a product, with its own stock, backorder flag, order limits, option ids,
 * prices and quantity discounts, parcelled through JsonParcel. Prices are stored both with and
 * without VAT, and the RespectVat getters let VatMode pick the one that applies.
 * getQuantityDiscountByQty picks the discount tier for a given quantity from the discount list.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;
import product.QuantityDiscount;

public class ProductVariant implements Parcelable {
    private String id;
    private String ean;
    private ProductImage image;
    private int inStock;
    private boolean backorder;
    private boolean isDefault;
    /**
     * The order limits default to 1 and Integer.MAX_VALUE, so a variant whose limits are never set
     * accepts any quantity from one up, with no practical upper bound.
     */
    private int minOrderAmount = 1;
    private int maxOrderAmount = Integer.MAX_VALUE;
    private ArrayList<String> optionIds = new ArrayList<>();
    private double taxRate;
    private double priceInclVat;
    private double priceExclVat;
    private double originalPriceInclVat;
    private double originalPriceExclVat;
    private ArrayList<QuantityDiscount> quantityDiscounts = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getEan() {
        return ean;
    }

    public ProductImage getImage() {
        return image;
    }

    public int getInStock() {
        return inStock;
    }

    public boolean isBackorder() {
        return backorder;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public int getMaxOrderAmount() {
        return maxOrderAmount;
    }

    public ArrayList<String> getOptionIds() {
        return optionIds;
    }

    public double getTaxRate() {
        return taxRate;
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

    public ArrayList<QuantityDiscount> getQuantityDiscounts() {
        return quantityDiscounts;
    }

    public static final Parcelable.Creator<ProductVariant> CREATOR = JsonParcel.creator(ProductVariant.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /**
     * VatMode.respectVat chooses between the two stored prices. The original-price getter below
     * makes the same choice, so the current and original prices stay comparable.
     */
    public double getPriceRespectVat() {
        return VatMode.respectVat(priceInclVat, priceExclVat);
    }

    public double getOriginalPriceRespectVat() {
        return VatMode.respectVat(originalPriceInclVat, originalPriceExclVat);
    }

    /**
     * The discount for buying quantity pieces: the one with the highest starting quantity that
     * quantity reaches, or null when none applies.
     */
    public QuantityDiscount getQuantityDiscountByQty(int quantity) {
        QuantityDiscount found = null;
        if (quantityDiscounts != null) {
            for (QuantityDiscount discount : quantityDiscounts) {
                // Tiers need not be sorted: a tier that the quantity reaches replaces the current
                // pick only if it starts higher. For example, tiers starting at 1, 10 and 5 with
                // quantity 7 give the tier from 5, and quantity 0 gives null.
                if (discount.getQuantity() <= quantity && (found == null || discount.getQuantity() > found.getQuantity())) {
                    found = discount;
                }
            }
        }
        return found;
    }
}
