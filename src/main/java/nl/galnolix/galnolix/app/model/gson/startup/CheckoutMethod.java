/*
 * Four checkout flows that GeneralSettings' payment flow setting can select.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum CheckoutMethod {
    BROWSER,
    CUSTOM_TAB,
    INVOICE_CONFIRM,
    WEBVIEW
}
