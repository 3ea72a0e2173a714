/*
 * Same four names as CheckoutMethod, so sameName converts a payment flow value.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum CheckoutMode {
    BROWSER,
    CUSTOM_TAB,
    INVOICE_CONFIRM,
    WEBVIEW
}
