package nl.galnolix.galnolix.app.model.gson.usermanagement;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

/**
 * What is held about the customer: the two customer keys, the profile, the saved addresses and the
 * newsletter flag. It is passed on as a Parcelable, with JsonParcel doing both directions.
 */
public class UserData implements Parcelable {
    private String customerId;
    private String customerIdentifier;
    private Customer customer;
    /**
     * This starts empty and getAddresses returns the list itself, so callers that add or remove
     * addresses change this object.
     */
    private ArrayList<CustomerAddress> addresses = new ArrayList<>();
    private boolean newsletter;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerIdentifier() {
        return customerIdentifier;
    }

    public Customer getCustomer() {
        return customer;
    }

    public ArrayList<CustomerAddress> getAddresses() {
        return addresses;
    }

    /** Whether the customer receives the newsletters (the profile's switch). */
    public boolean isNewsletter() {
        return newsletter;
    }

    public static final Parcelable.Creator<UserData> CREATOR = JsonParcel.creator(UserData.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
