/*
 * Holds a purchase order's amounts as pairs including and excluding VAT (delivery costs, discount,
 * subtotal, total), together with its tax lines and delivery methods, and crosses Parcels through
 * JsonParcel. Beyond plain accessors, it can mark the first delivery method as selected when none
 * is, and it can compare its delivery methods with another list by id and order.
 */
package orders;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.order.DeliveryMethod;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;
import tax.TaxAmount;

public class PurchaseOrder implements Parcelable {
    private long purchaseOrderId;
    private String purchaseOrderIdentifier;
    /**
     * Only read here: no setter or constructor parameter assigns it, so an object from either
     * constructor returns null.
     */
    private String checkoutUrl;
    private double deliveryCostsInclVat;
    private double deliveryCostsExclVat;
    private double discountAmountInclVat;
    private double discountAmountExclVat;
    private double subtotalAmountInclVat;
    private double subtotalAmountExclVat;
    private double totalAmountInclVat;
    private double totalAmountExclVat;
    /**
     * These start empty, so a no-argument PurchaseOrder never hands out a null list; the full
     * constructor and the setters may still replace them with null.
     */
    private ArrayList<TaxAmount> taxAmounts = new ArrayList<>();
    private ArrayList<DeliveryMethod> deliveryMethods = new ArrayList<>();

    public long getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public void setPurchaseOrderId(long purchaseOrderId) {
        this.purchaseOrderId = purchaseOrderId;
    }

    public String getPurchaseOrderIdentifier() {
        return purchaseOrderIdentifier;
    }

    public void setPurchaseOrderIdentifier(String purchaseOrderIdentifier) {
        this.purchaseOrderIdentifier = purchaseOrderIdentifier;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public double getDeliveryCostsInclVat() {
        return deliveryCostsInclVat;
    }

    public void setDeliveryCostsInclVat(double deliveryCostsInclVat) {
        this.deliveryCostsInclVat = deliveryCostsInclVat;
    }

    public double getDeliveryCostsExclVat() {
        return deliveryCostsExclVat;
    }

    public void setDeliveryCostsExclVat(double deliveryCostsExclVat) {
        this.deliveryCostsExclVat = deliveryCostsExclVat;
    }

    public double getDiscountAmountInclVat() {
        return discountAmountInclVat;
    }

    public void setDiscountAmountInclVat(double discountAmountInclVat) {
        this.discountAmountInclVat = discountAmountInclVat;
    }

    public double getDiscountAmountExclVat() {
        return discountAmountExclVat;
    }

    public void setDiscountAmountExclVat(double discountAmountExclVat) {
        this.discountAmountExclVat = discountAmountExclVat;
    }

    public double getSubtotalAmountInclVat() {
        return subtotalAmountInclVat;
    }

    public void setSubtotalAmountInclVat(double subtotalAmountInclVat) {
        this.subtotalAmountInclVat = subtotalAmountInclVat;
    }

    public double getSubtotalAmountExclVat() {
        return subtotalAmountExclVat;
    }

    public void setSubtotalAmountExclVat(double subtotalAmountExclVat) {
        this.subtotalAmountExclVat = subtotalAmountExclVat;
    }

    public double getTotalAmountInclVat() {
        return totalAmountInclVat;
    }

    public void setTotalAmountInclVat(double totalAmountInclVat) {
        this.totalAmountInclVat = totalAmountInclVat;
    }

    public double getTotalAmountExclVat() {
        return totalAmountExclVat;
    }

    public void setTotalAmountExclVat(double totalAmountExclVat) {
        this.totalAmountExclVat = totalAmountExclVat;
    }

    public ArrayList<TaxAmount> getTaxAmounts() {
        return taxAmounts;
    }

    public void setTaxAmounts(ArrayList<TaxAmount> taxAmounts) {
        this.taxAmounts = taxAmounts;
    }

    /**
     * The live list is returned, not a copy, so a caller's changes show up in this order and in
     * later parcelling.
     */
    public ArrayList<DeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public void setDeliveryMethods(ArrayList<DeliveryMethod> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    /**
     * Parcelling is left entirely to JsonParcel: writeToParcel hands it the whole object and
     * CREATOR comes from JsonParcel.creator for this class, so no field is written or read by
     * hand.
     */
    public static final Parcelable.Creator<PurchaseOrder> CREATOR = JsonParcel.creator(PurchaseOrder.class);

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public PurchaseOrder() {
    }

    /**
     * The lists are kept by reference and may be null; the delivery method helpers below check for
     * null.
     */
    public PurchaseOrder(long purchaseOrderId, String purchaseOrderIdentifier, double deliveryCostsInclVat, double deliveryCostsExclVat,
                         double discountAmountInclVat, double discountAmountExclVat, double subtotalAmountInclVat,
                         double subtotalAmountExclVat, double totalAmountInclVat, double totalAmountExclVat,
                         ArrayList<TaxAmount> taxAmounts, ArrayList<DeliveryMethod> deliveryMethods) {
        this.purchaseOrderId = purchaseOrderId;
        this.purchaseOrderIdentifier = purchaseOrderIdentifier;
        this.deliveryCostsInclVat = deliveryCostsInclVat;
        this.deliveryCostsExclVat = deliveryCostsExclVat;
        this.discountAmountInclVat = discountAmountInclVat;
        this.discountAmountExclVat = discountAmountExclVat;
        this.subtotalAmountInclVat = subtotalAmountInclVat;
        this.subtotalAmountExclVat = subtotalAmountExclVat;
        this.totalAmountInclVat = totalAmountInclVat;
        this.totalAmountExclVat = totalAmountExclVat;
        this.taxAmounts = taxAmounts;
        this.deliveryMethods = deliveryMethods;
    }

    /**
     * Returns whatever VatMode.respectVat gives for the incl- and excl-VAT discount pair; the
     * other amount pairs have no such helper here.
     */
    public double getDiscountAmountRespectVat() {
        return VatMode.respectVat(discountAmountInclVat, discountAmountExclVat);
    }

    /**
     * The delivery methods. With selectFirst, the first one is marked selected when none is, so
     * that a method is always chosen.
     */
    public ArrayList<DeliveryMethod> getDeliveryMethods(boolean selectFirst) {
        // A false flag, a null list or an empty list changes nothing. Otherwise, with methods A
        // and B both unselected, A is set selected in place on the stored object; if B was already
        // selected, nothing changes.
        if (selectFirst && deliveryMethods != null && !deliveryMethods.isEmpty()) {
            boolean anySelected = false;
            // Every method is visited with |= rather than stopping at the first hit; only whether
            // any is selected matters.
            for (DeliveryMethod method : deliveryMethods) anySelected |= method.isSelected();
            if (!anySelected) deliveryMethods.get(0).setSelected(true);
        }
        return deliveryMethods;
    }

    /** True when other holds the same delivery methods, by id and in the same order. */
    public boolean isDeliveryMethodsEquals(ArrayList other) {
        // Two null lists count as equal, and exactly one null as unequal; because of the raw type,
        // each element of other is cast to DeliveryMethod.
        if (other == null || deliveryMethods == null) return other == deliveryMethods;
        if (other.size() != deliveryMethods.size()) return false;
        for (int i = 0; i < other.size(); i++) {
            String id = deliveryMethods.get(i).getDeliveryMethodId();
            String otherId = ((DeliveryMethod) other.get(i)).getDeliveryMethodId();
            // Null ids match each other but not a non-null id; order counts, so ids ["1","2"]
            // against ["2","1"] fail at index 0.
            if (id == null ? otherId != null : !id.equals(otherId)) return false;
        }
        return true;
    }
}
