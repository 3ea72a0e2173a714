/*
 * Describes one payment method: its id, name, image URL, the form fields it needs, and whether it
 * is selected. JsonParcel writes it to parcels and, through CREATOR, reads it back.
 */
package app.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.FormField;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class PaymentMethod implements Parcelable {
    private String id;
    private String name;
    private String imgUrl;
    private boolean selected;
    private ArrayList<FormField> options;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is the only field with a setter; the other fields have getters alone.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<FormField> getOptions() {
        return options;
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR = JsonParcel.creator(PaymentMethod.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /** True when every field of the method (such as the bank, or a date of birth) has a value. */
    public boolean isAllOptionsSelected() {
        // Hands the check over the whole options list to FormField.allFilled.
        return FormField.allFilled(options);
    }
}
