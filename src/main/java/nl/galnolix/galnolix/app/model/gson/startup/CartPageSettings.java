/*
 * Holds the cart page set-up: layout, stock and loader styles, the free-shipping and minimum order
 * amounts, and two behaviour switches, all read through plain getters.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class CartPageSettings {
    private CartPage pageLayout;
    private CartStockLayout stockLayout;
    private LoaderType loaderStyle;
    /**
     * Plain doubles default to 0.0 when unset, so a zero here cannot be told apart from an unset
     * amount.
     */
    private double freeShippingFrom;
    private double minimumOrderValue;
    private boolean emptyAfterPaid;
    private boolean showExpressCheckout;

    public CartPage getPageLayout() {
        return pageLayout;
    }

    public CartStockLayout getStockLayout() {
        return stockLayout;
    }

    public LoaderType getLoaderStyle() {
        return loaderStyle;
    }

    public double getFreeShippingFrom() {
        return freeShippingFrom;
    }

    public double getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public boolean isEmptyAfterPaid() {
        return emptyAfterPaid;
    }

    public boolean isShowExpressCheckout() {
        return showExpressCheckout;
    }
}
