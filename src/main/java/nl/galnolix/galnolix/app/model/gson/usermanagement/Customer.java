/*
 * A read-only customer profile: names, email, gender, business identifiers (company, CoC, VAT and
 * id numbers) and two phone numbers, all strings. It can be passed on as Serializable or as
 * Parcelable. For Parcelable, both writing and reading go through JsonParcel.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class Customer implements Serializable, Parcelable {
    private String firstName;
    private String middleName;
    private String lastName;
    private String email;
    private String gender;
    private String companyName;
    private String cocNumber;
    private String vatNumber;
    private String idNumber;
    private String phoneNumber;
    private String mobilePhoneNumber;

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCocNumber() {
        return cocNumber;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    /**
     * This is paired with writeToParcel below, since both delegate to JsonParcel; changing one
     * side without the other breaks the parcel round trip.
     */
    public static final Parcelable.Creator<Customer> CREATOR = JsonParcel.creator(Customer.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
