/*
 * An address of the customer that can be passed on as Serializable or Parcelable (through
 * JsonParcel) and copied with clone for editing. The two constructors fill it in two shapes. One
 * has a single attention-of name line, billing and delivery flags and a house number extension.
 * The other has first and last name, a default flag, a region and a phone number. getNameFormatted
 * picks whichever name shape is filled. equals compares only the name, company, postal and contact
 * fields, never the id or the flags. hashCode uses a subset of those fields, so addresses that are
 * equal also hash alike.
 */
package nl.galnolix.galnolix.app.model.gson.usermanagement;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.Objects;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class CustomerAddress implements Serializable, Parcelable, Cloneable {
    private String id;
    private boolean isDefault;
    private boolean billingAddress;
    private boolean deliveryAddress;
    private String companyName;
    private String theAttentionOf;
    private String firstName;
    private String lastName;
    private String street;
    private String houseNumber;
    private String extension;
    private String zipCode;
    private String city;
    private String countryCode;
    private String regionCode;
    private String phone;

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The default and role flags are the only fields with setters, and neither equals nor hashCode
     * reads them, so changing a flag keeps an address's place in a hash set or map.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(boolean billingAddress) {
        this.billingAddress = billingAddress;
    }

    public boolean isDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(boolean deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTheAttentionOf() {
        return theAttentionOf;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStreet() {
        return street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getExtension() {
        return extension;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getPhone() {
        return phone;
    }

    public static final Parcelable.Creator<CustomerAddress> CREATOR = JsonParcel.creator(CustomerAddress.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public CustomerAddress() {
    }

    /** A copy of this address (all its fields are values), to edit without touching the original. */
    @Override
    public CustomerAddress clone() {
        try {
            return (CustomerAddress) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** A Lightspeed address: one name line (the attention of) and a house number extension. */
    public CustomerAddress(String id, boolean billingAddress, boolean deliveryAddress, String companyName, String theAttentionOf,
                           String street, String houseNumber, String extension, String zipCode, String city, String countryCode) {
        // isDefault, firstName, lastName, regionCode and phone keep their defaults of false or
        // null in this shape.
        this.id = id;
        this.billingAddress = billingAddress;
        this.deliveryAddress = deliveryAddress;
        this.companyName = companyName;
        this.theAttentionOf = theAttentionOf;
        this.street = street;
        this.houseNumber = houseNumber;
        this.extension = extension;
        this.zipCode = zipCode;
        this.city = city;
        this.countryCode = countryCode;
    }

    /** A Shopify address: first and last name, a region and a phone number. */
    public CustomerAddress(String id, boolean isDefault, String companyName, String firstName, String lastName, String street,
                           String houseNumber, String zipCode, String city, String countryCode, String regionCode, String phone) {
        // theAttentionOf, extension and the billing and delivery flags stay null or false, so
        // getNameFormatted falls back to the first and last name.
        this.id = id;
        this.isDefault = isDefault;
        this.companyName = companyName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.street = street;
        this.houseNumber = houseNumber;
        this.zipCode = zipCode;
        this.city = city;
        this.countryCode = countryCode;
        this.regionCode = regionCode;
        this.phone = phone;
    }

    /** The name line: the attention of when given, else first and last name. */
    public String getNameFormatted() {
        // An attention-of made only of spaces counts as absent, so the first and last name are
        // used instead.
        if (theAttentionOf != null && !theAttentionOf.trim().isEmpty()) return theAttentionOf.trim();
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        // Example: first " A ", last null gives "A " + "" trimmed to "A". With both names null the
        // result is an empty string, never null.
        return (first + " " + last).trim();
    }

    /**
     * The same place for the same person (whatever its id and roles): equal names, company,
     * street, house number, postcode, city, country, region and phone.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof accepts subclasses, so an Address can equal a plain CustomerAddress with the
        // same fields; a null argument gives false.
        if (!(other instanceof CustomerAddress)) return false;
        CustomerAddress o = (CustomerAddress) other;
        return Objects.equals(companyName, o.companyName) && Objects.equals(theAttentionOf, o.theAttentionOf)
                && Objects.equals(firstName, o.firstName) && Objects.equals(lastName, o.lastName)
                && Objects.equals(street, o.street) && Objects.equals(houseNumber, o.houseNumber)
                && Objects.equals(extension, o.extension) && Objects.equals(zipCode, o.zipCode) && Objects.equals(city, o.city)
                && Objects.equals(countryCode, o.countryCode) && Objects.equals(regionCode, o.regionCode) && Objects.equals(phone, o.phone);
    }

    @Override
    public int hashCode() {
        // These five fields all take part in equals, so equal addresses hash alike. Addresses that
        // differ only in names, company, extension, region or phone share a hash.
        return Objects.hash(street, houseNumber, zipCode, city, countryCode);
    }
}
