/*
 * Two address kinds for Shopify addresses: delivery and billing.
 */
package app.ui;

public enum ShopifyAddressType {
    DELIVERY,
    BILLING
}
