/*
 * Builds a JSON object of a customer's personal details inside its own constructor, so the new
 * instance can be passed wherever a JSONObject is accepted. The kind 1, kind 2 and other-kind
 * branches put identical keys, so kind does not change the result. First name, last name and email
 * are written for every shop. Lightspeed shops also get company name, a gender code, middle name
 * and both phone numbers.
 */
package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import app.util.UiUtils;

public final class CustomerJson2 extends JSONObject {
  /**
   * A null getter result leaves that key out, because org.json's put with a null value removes the
   * key instead of storing null.
   */
  public CustomerJson2(Customer customer, int kind) throws JSONException {
    if (kind == 1) {
      if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
        put("companyname", customer.getCompanyName());
        // Gender goes through UiUtils.genderToCode rather than being written as the raw value from
        // the customer.
        put("gender", UiUtils.genderToCode(customer.getGender()));
        put("middlename", customer.getMiddleName());
        put("phonenumber", customer.getPhoneNumber());
        put("mobilephonenumber", customer.getMobilePhoneNumber());
      }
      put("firstname", customer.getFirstName());
      put("lastname", customer.getLastName());
      put("email", customer.getEmail());
    } else if (kind != 2) {
      if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
        put("companyname", customer.getCompanyName());
        put("gender", UiUtils.genderToCode(customer.getGender()));
        put("middlename", customer.getMiddleName());
        put("phonenumber", customer.getPhoneNumber());
        put("mobilephonenumber", customer.getMobilePhoneNumber());
      }
      put("firstname", customer.getFirstName());
      put("lastname", customer.getLastName());
      put("email", customer.getEmail());
    } else {
      if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
        put("companyname", customer.getCompanyName());
        put("gender", UiUtils.genderToCode(customer.getGender()));
        put("middlename", customer.getMiddleName());
        put("phonenumber", customer.getPhoneNumber());
        put("mobilephonenumber", customer.getMobilePhoneNumber());
      }
      put("firstname", customer.getFirstName());
      put("lastname", customer.getLastName());
      put("email", customer.getEmail());
    }
  }
}
