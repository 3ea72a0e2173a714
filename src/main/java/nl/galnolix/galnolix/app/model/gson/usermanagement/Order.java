/*
 * An order with its identifiers, date, raw payment and shipping status strings, ordered products,
 * billing and delivery addresses, tax lines, and amounts held both including and excluding VAT.
 * The RespectVat getters pick one value from each pair through VatMode.respectVat. The Parsed
 * getters turn the status strings into enums, giving null for text they do not recognise. The
 * order is passed on as a Parcelable, with JsonParcel doing both directions.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;
import orders.PaymentStatus;
import tax.TaxAmount;

public class Order implements Parcelable {
    private String id;
    private String orderNumber;
    private String dateAdd;
    private String paymentStatus;
    private String shippingStatus;
    private String userComments;
    /**
     * This starts as an empty list, like taxAmounts, so a newly created Order holds no null
     * product list.
     */
    private ArrayList<OrderProduct> products = new ArrayList<>();
    private Address billingAddress;
    private Address deliveryAddress;
    private ArrayList<TaxAmount> taxAmounts = new ArrayList<>();
    /**
     * The amount fields default to 0.0 when never set.
     */
    private double deliveryCostsInclVat;
    private double deliveryCostsExclVat;
    private double discountAmountInclVat;
    private double discountAmountExclVat;
    private double subtotalAmountInclVat;
    private double subtotalAmountExclVat;
    private double totalAmountInclVat;
    private double totalAmountExclVat;

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public String getUserComments() {
        return userComments;
    }

    public ArrayList<OrderProduct> getProducts() {
        return products;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public ArrayList<TaxAmount> getTaxAmounts() {
        return taxAmounts;
    }

    public double getDeliveryCostsInclVat() {
        return deliveryCostsInclVat;
    }

    public double getDeliveryCostsExclVat() {
        return deliveryCostsExclVat;
    }

    public double getDiscountAmountInclVat() {
        return discountAmountInclVat;
    }

    public double getDiscountAmountExclVat() {
        return discountAmountExclVat;
    }

    public double getSubtotalAmountInclVat() {
        return subtotalAmountInclVat;
    }

    public double getSubtotalAmountExclVat() {
        return subtotalAmountExclVat;
    }

    public double getTotalAmountInclVat() {
        return totalAmountInclVat;
    }

    public double getTotalAmountExclVat() {
        return totalAmountExclVat;
    }

    public static final Parcelable.Creator<Order> CREATOR = JsonParcel.creator(Order.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /**
     * respectVat reads the VAT configuration and the customer preference on every call, so the
     * value returned can change between calls.
     */
    public double getDeliveryCostsRespectVat() {
        return VatMode.respectVat(deliveryCostsInclVat, deliveryCostsExclVat);
    }

    public double getDiscountAmountRespectVat() {
        return VatMode.respectVat(discountAmountInclVat, discountAmountExclVat);
    }

    /** The payment status as a known status, or null when the API sent another text. */
    public PaymentStatus getPaymentStatusParsed() {
        return PaymentStatus.parse(paymentStatus);
    }

    /** The shipping status as a known status, or null when the API sent another text. */
    public ShippingStatus getShippingStatusParsed() {
        // A null status returns null before the loop. Otherwise the trimmed text is compared
        // ignoring case, so " shipped " maps to SHIPPED.
        if (shippingStatus == null) return null;
        for (ShippingStatus status : ShippingStatus.values()) {
            if (status.name().equalsIgnoreCase(shippingStatus.trim())) return status;
        }
        return null;
    }

    /** The shipping states of an order. */
    public enum ShippingStatus {
        NOT_SHIPPED,
        PARTIALLY_SHIPPED,
        SHIPPED;

        /** The status as a readable text, for example "Partially shipped". */
        public String textCode() {
            // This reuses the payment-status formatter on the constant name, so shipping and
            // payment states are shown the same way.
            return PaymentStatus.readable(name());
        }
    }
}
