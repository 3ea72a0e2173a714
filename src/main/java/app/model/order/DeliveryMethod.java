/*
 * Describes one delivery choice: its id, name, description, price with and without VAT, whether it
 * is selected and the form fields it asks for. getPriceRespectVat lets VatMode pick between the
 * two prices, and isAllOptionsSelected asks FormField whether every option holds a value. The
 * whole object is parcelled through JsonParcel.
 */
package app.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.FormField;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

public class DeliveryMethod implements Parcelable {
    private String deliveryMethodId;
    private String name;
    private String description;
    private double priceInclVat;
    private double priceExclVat;
    private boolean selected;
    private ArrayList<FormField> options;

    public String getDeliveryMethodId() {
        return deliveryMethodId;
    }

    public String getName() {
        return name;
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

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, so selected is the one field this class lets a caller change after the
     * object is filled.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<FormField> getOptions() {
        return options;
    }

    public static final Parcelable.Creator<DeliveryMethod> CREATOR = JsonParcel.creator(DeliveryMethod.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public double getPriceRespectVat() {
        // Both prices are handed over, and VatMode.respectVat chooses which one applies.
        return VatMode.respectVat(priceInclVat, priceExclVat);
    }

    /** True when every field of the method (such as a pick-up point) has a value. */
    public boolean isAllOptionsSelected() {
        return FormField.allFilled(options);
    }
}
