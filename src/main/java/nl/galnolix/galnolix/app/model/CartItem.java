/*
 * A line in the cart holds the product's identity and images, the option and variant choices made
 * for it, a quantity, prices with and without VAT, and gift data. It parcels itself as one Gson
 * JSON string through JsonParcel, so every field, the option and variant lists included, must
 * survive a Gson round trip for the item to reach another screen. Gift lines come from the
 * GiftProduct constructor, and the respectVat getters let VatMode pick which price of each pair to
 * use.
 */
package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.ProductVariant;
import catalog.GiftProduct;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;
import product.ProductOption;

public class CartItem implements Parcelable {
    private long id;
    private String name;
    private String brand;
    private String imgUrl;
    private String imgUrlSmall;
    private String selectedVariantImgUrl;
    private String selectedVariantId;
    /**
     * Both selected-option lists start empty so a fresh item can be added to at once; their
     * setters can still put null here.
     */
    private ArrayList<String> selectedOptionsIds = new ArrayList<>();
    private ArrayList<String> selectedOptionsValues = new ArrayList<>();
    /**
     * Null unless it is set, or taken from a GiftProduct by the gift constructor.
     */
    private ArrayList<ProductOption> options;
    private ArrayList<ProductVariant> variants;
    /**
     * Zero after the no-arg constructor; the gift constructor sets one.
     */
    private int quantity;
    /**
     * This is the current price pair that getPriceRespectVat hands to VatMode; the original pair
     * below feeds getOriginalPriceRespectVat.
     */
    private double priceInclVat;
    private double priceExclVat;
    private double originalPriceInclVat;
    private double originalPriceExclVat;
    /**
     * Stored and parcelled with the item; nothing in this class reads it.
     */
    private double taxRateManually;
    /**
     * The three gift fields stay false and zero except after the gift constructor or their
     * setters.
     */
    private boolean gift;
    private long giftId;
    private double giftFromAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public void setImgUrlSmall(String imgUrlSmall) {
        this.imgUrlSmall = imgUrlSmall;
    }

    public String getSelectedVariantImgUrl() {
        return selectedVariantImgUrl;
    }

    public void setSelectedVariantImgUrl(String selectedVariantImgUrl) {
        this.selectedVariantImgUrl = selectedVariantImgUrl;
    }

    public String getSelectedVariantId() {
        return selectedVariantId;
    }

    public void setSelectedVariantId(String selectedVariantId) {
        this.selectedVariantId = selectedVariantId;
    }

    /**
     * Returns the live list, so a caller's edits change this item.
     */
    public ArrayList<String> getSelectedOptionsIds() {
        return selectedOptionsIds;
    }

    public void setSelectedOptionsIds(ArrayList<String> selectedOptionsIds) {
        this.selectedOptionsIds = selectedOptionsIds;
    }

    public ArrayList<String> getSelectedOptionsValues() {
        return selectedOptionsValues;
    }

    public void setSelectedOptionsValues(ArrayList<String> selectedOptionsValues) {
        this.selectedOptionsValues = selectedOptionsValues;
    }

    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ProductOption> options) {
        this.options = options;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<ProductVariant> variants) {
        this.variants = variants;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPriceInclVat() {
        return priceInclVat;
    }

    public void setPriceInclVat(double priceInclVat) {
        this.priceInclVat = priceInclVat;
    }

    public double getPriceExclVat() {
        return priceExclVat;
    }

    public void setPriceExclVat(double priceExclVat) {
        this.priceExclVat = priceExclVat;
    }

    public double getOriginalPriceInclVat() {
        return originalPriceInclVat;
    }

    public void setOriginalPriceInclVat(double originalPriceInclVat) {
        this.originalPriceInclVat = originalPriceInclVat;
    }

    public double getOriginalPriceExclVat() {
        return originalPriceExclVat;
    }

    public void setOriginalPriceExclVat(double originalPriceExclVat) {
        this.originalPriceExclVat = originalPriceExclVat;
    }

    public double getTaxRateManually() {
        return taxRateManually;
    }

    public void setTaxRateManually(double taxRateManually) {
        this.taxRateManually = taxRateManually;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public double getGiftFromAmount() {
        return giftFromAmount;
    }

    public void setGiftFromAmount(double giftFromAmount) {
        this.giftFromAmount = giftFromAmount;
    }

    /**
     * Rebuilds an item from the JSON string writeToParcel wrote; both sides must keep using
     * JsonParcel or the parcel will not read back.
     */
    public static final Parcelable.Creator<CartItem> CREATOR = JsonParcel.creator(CartItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /**
     * Gson uses this constructor when rebuilding an item, so the initializers run and the option
     * lists start empty unless the JSON holds them.
     */
    public CartItem() {
    }

    /** A free gift of a gift group, one piece, not yet in the cart. */
    public CartItem(GiftProduct product, long giftId, double giftFromAmount) {
        this.id = product.getId();
        this.name = product.getName();
        this.brand = product.getBrand();
        this.imgUrl = product.getImgUrl();
        this.imgUrlSmall = product.getImgUrlSmall();
        this.options = product.getOptions();
        this.variants = product.getVariants();
        // A gift is one piece; its prices, selected variant and option choices keep their defaults
        // until set.
        this.quantity = 1;
        this.gift = true;
        this.giftId = giftId;
        this.giftFromAmount = giftFromAmount;
    }

    public double getPriceRespectVat() {
        // VatMode.respectVat decides which of the two prices comes back; this item only supplies
        // both.
        return VatMode.respectVat(priceInclVat, priceExclVat);
    }

    public double getOriginalPriceRespectVat() {
        return VatMode.respectVat(originalPriceInclVat, originalPriceExclVat);
    }
}
