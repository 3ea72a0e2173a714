/*
 * Builds an org.json object from a customer address in one of three shapes: only an id, a fixed
 * full set of address fields, or a set whose extra keys depend on the store platform read from
 * StoreSettings. JSONObject.put returns the same object, so the locals put, put2 and so on are
 * aliases of this object, not nested objects. Every key written is lowercase.
 */
package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

import app.codec.StoreSettings;

public final class AddressJson extends JSONObject {
	/**
	 * Produces {"id": n}; with org.json, putting a null value removes the key, so a null n leaves
	 * the object empty.
	 */
	public AddressJson(final Long n) throws JSONException {
		super();
		this.put("id", n);
	}

	public AddressJson(final CustomerAddress customerAddress) throws JSONException {
		super();
		this.put("id", customerAddress.getId());
		this.put("isdefault", customerAddress.isDefault());
		// Company name and region code fall back to the integer 0 when null, so their keys are
		// always present; a null put would drop the key instead.
		final Object fallback = 0;
		final JSONObject put = this.put("companyname",
				(customerAddress.getCompanyName() == null) ? fallback : customerAddress.getCompanyName());
		final String firstName = customerAddress.getFirstName();
		// put is this same object, so firstname lands at the top level next to companyname.
		put.put("firstname", firstName);
		final JSONObject put2 = this.put("lastname", customerAddress.getLastName());
		final String street = customerAddress.getStreet();
		put2.put("street", street);
		final JSONObject put3 = this.put("housenumber", customerAddress.getHouseNumber());
		final String zipCode = customerAddress.getZipCode();
		put3.put("zipcode", zipCode);
		final JSONObject put4 = this.put("city", customerAddress.getCity());
		final String countryCode = customerAddress.getCountryCode();
		put4.put("countrycode", countryCode);
		final JSONObject put5 = this.put("regioncode",
				(customerAddress.getRegionCode() == null) ? fallback : customerAddress.getRegionCode());
		final String phone = customerAddress.getPhone();
		put5.put("phone", phone);
	}

	/**
	 * The int argument is never read; it only selects this overload. Lightspeed adds delivery and
	 * billing flags, the attention line and an extension (0 when null); Shopify adds isdefault and
	 * both names; any other platform gets neither block.
	 */
	public AddressJson(final CustomerAddress customerAddress, final int n) throws JSONException {
		super();
		final Object fallback = 0;
		if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
			this.put("isdeliveryaddress", customerAddress.isDeliveryAddress());
			this.put("isbillingaddress", customerAddress.isBillingAddress());
			final JSONObject put = this.put("theattentionof", customerAddress.getTheAttentionOf());
			Object extension;
			if (customerAddress.getExtension() == null) {
				extension = fallback;
			} else {
				extension = customerAddress.getExtension();
			}
			put.put("extension", extension);
		} else if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
			this.put("isdefault", customerAddress.isDefault());
			final JSONObject put2 = this.put("firstname", customerAddress.getFirstName());
			final String lastName = customerAddress.getLastName();
			put2.put("lastname", lastName);
		}
		// The keys from here on are written for every platform, after the platform-specific ones.
		final JSONObject put3 = this.put("id", customerAddress.getId());
		Object companyName;
		if (customerAddress.getCompanyName() == null) {
			companyName = fallback;
		} else {
			companyName = customerAddress.getCompanyName();
		}
		put3.put("companyname", companyName);
		final JSONObject put4 = this.put("street", customerAddress.getStreet());
		final String houseNumber = customerAddress.getHouseNumber();
		put4.put("housenumber", houseNumber);
		final JSONObject put5 = this.put("zipcode", customerAddress.getZipCode());
		final String city = customerAddress.getCity();
		put5.put("city", city);
		// Unlike the full-set constructor, this shape writes no regioncode or phone.
		this.put("countrycode", customerAddress.getCountryCode());
	}
}
