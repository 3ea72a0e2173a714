/*
 * Handles the clicks on the order details screen, with the branch fixed by the actionType given at
 * construction. Cases 0 to 5 save the order, open the delivery or billing address flow, remove or
 * apply a discount code, or go on to payment, and any other value places the order. The listener
 * keeps no state of its own. It reads and writes fields of the OrderDetailsFragment and of the
 * MainActivity reached by casting fragment.orderDetailsListener, so that field must hold a
 * MainActivity whenever an address or payment branch runs. The remove-discount branch sends a
 * request whose reply goes to OrderResultCallback.
 */
package app.ui;

import app.http.RequestBodies;
import app.network.ApiCall;
import okhttp3.RequestBody;
import retrofit2.Call;
import okhttp3.MediaType;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.model.order.DeliveryMethod;
import app.codec.ApiClient;
import config.AppConfig;
import app.codec.AppUtilsKt;
import resources.ResourceUtils;
import app.util.UiUtils;
import app.snackbar.SnackbarFactory;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.OrderPageType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderPageClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick and is never changed after construction. Values 0 to 5
     * have their own cases, and every other value falls to placeOrder.
     */
    public final int actionType;
    public final OrderDetailsFragment fragment;
    public final Context context;

    public OrderPageClickListener(OrderDetailsFragment fragment, Context context, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        int actionType = this.actionType;
        OrderDetailsFragment fragment = this.fragment;
        switch (actionType) {
            case 0:
                // Case 0 only hands the context to the fragment's saveOrder and does nothing else.
                fragment.saveOrder(context);
                break;
            case 1:
                // Logged-in users choose from the addresses held on the fragment. Guests and users
                // who are not logged in go to the guest address editor instead.
                if (!Preferences.isGuest() && Preferences.isLoggedIn()) {
                    // A null result from findDeliveryAddress means no delivery address is chosen,
                    // which leads to the delivery-address-not-selected error instead of any
                    // navigation.
                    CustomerAddress selectedAddress = AppUtilsKt.findDeliveryAddress(fragment.customerAddresses);
                    ArrayList<CustomerAddress> addresses = new ArrayList<>();

                    if (selectedAddress != null) {
                        // Collects every address except the chosen one, comparing ids
                        // case-insensitively. With ids "A", "b" and "B" and a chosen id of "b",
                        // only "A" is kept, because "B" matches too.
                        for (CustomerAddress address : fragment.customerAddresses) {
                            if (!selectedAddress.getId().equalsIgnoreCase(address.getId())) addresses.add(address);
                        }

                        // Only PlatformType.LIGHTSPEED and PlatformType.SHOPIFY are handled, so
                        // for any other platform type a click with a chosen address does nothing.
                        // The order data, the trimmed discount code and the comment text are
                        // copied onto the activity before the editor is added, so they are held
                        // outside this fragment while the editor is shown.
                        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                            MainActivity activity = (MainActivity) fragment.orderDetailsListener;
                            activity.purchaseOrderData = fragment.purchaseOrderData;
                            activity.appliedDiscountCode = UiUtils.getTrimmedText(fragment.discountCodeEditText);
                            activity.userComments = fragment.commentEditText.getText().toString();
                            // An empty list of other addresses is passed as null, so a customer
                            // with only one address gives the editor null rather than an empty
                            // list.
                            activity.addFragment(EditAddressFragment.newInstance(fragment.customerInfo, selectedAddress, addresses.isEmpty() ? null : addresses, AfterAddressAction.OPEN_ORDER_DETAILS, false), null);
                        } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                            // The billing id is optional here and is passed as null when no
                            // billing address is chosen, while the delivery id always comes from
                            // the chosen address.
                            CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(fragment.customerAddresses);
                            ((MainActivity) fragment.orderDetailsListener).openShopifyAddresses(ShopifyAddressType.DELIVERY, billingAddress != null ? billingAddress.getId() : null, selectedAddress.getId(), fragment.purchaseOrderData, UiUtils.textOf(fragment.discountCodeEditText), fragment.commentEditText.getText().toString());
                        }
                    } else {
                        UiUtils.showError(R.string.error_delivery_address_not_selected, context);
                    }
                } else {
                    ((MainActivity) fragment.orderDetailsListener).openAddressManagement(AddressType.DELIVERY, fragment.purchaseOrderData, UiUtils.textOf(fragment.discountCodeEditText), fragment.commentEditText.getText().toString());
                }
                break;
            case 2:
                // Mirrors the delivery case with the roles swapped. The billing address must be
                // chosen, and on the SHOPIFY path the delivery id becomes the optional one.
                if (!Preferences.isGuest() && Preferences.isLoggedIn()) {
                    CustomerAddress selectedAddress = AppUtilsKt.findBillingAddress(fragment.customerAddresses);
                    ArrayList<CustomerAddress> addresses = new ArrayList<>();

                    if (selectedAddress != null) {
                        for (CustomerAddress address : fragment.customerAddresses) {
                            if (!selectedAddress.getId().equalsIgnoreCase(address.getId())) addresses.add(address);
                        }

                        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                            MainActivity activity = (MainActivity) fragment.orderDetailsListener;
                            activity.purchaseOrderData = fragment.purchaseOrderData;
                            activity.appliedDiscountCode = UiUtils.getTrimmedText(fragment.discountCodeEditText);
                            activity.userComments = fragment.commentEditText.getText().toString();
                            activity.addFragment(EditAddressFragment.newInstance(fragment.customerInfo, selectedAddress, addresses.isEmpty() ? null : addresses, AfterAddressAction.OPEN_ORDER_DETAILS, false), null);
                        } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                            CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(fragment.customerAddresses);
                            ((MainActivity) fragment.orderDetailsListener).openShopifyAddresses(ShopifyAddressType.BILLING, selectedAddress.getId(), deliveryAddress != null ? deliveryAddress.getId() : null, fragment.purchaseOrderData, UiUtils.textOf(fragment.discountCodeEditText), fragment.commentEditText.getText().toString());
                        }
                    } else {
                        UiUtils.showError(R.string.error_billing_address_not_selected, context);
                    }
                } else {
                    ((MainActivity) fragment.orderDetailsListener).openAddressManagement(AddressType.BILLING, fragment.purchaseOrderData, UiUtils.textOf(fragment.discountCodeEditText), fragment.commentEditText.getText().toString());
                }
                break;
            case 3:
                // The field is cleared before the discount check, so it is emptied even when the
                // order has no discount or the device is offline.
                fragment.discountCodeEditText.getText().clear();

                // A request is sent only when the order carries a discount amount. With an amount
                // of 0 the branch ends after clearing the field.
                if (fragment.purchaseOrderData.getDiscountAmountRespectVat() != 0) {
                    long purchaseOrderId = fragment.purchaseOrderData.getPurchaseOrderId();
                    String purchaseOrderIdentifier = fragment.purchaseOrderData.getPurchaseOrderIdentifier();

                    // When offline, the snackbar is kept in fragment.noConnectionSnackbar, and
                    // neither the progress indicator nor a request is started.
                    if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
                        (fragment.noConnectionSnackbar = SnackbarFactory.make(fragment.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1)).show();
                    } else {
                        // Progress is shown before the call is queued. The reply is handled by
                        // OrderResultCallback in mode 2.
                        fragment.showDiscountProgress();

                        JSONObject o = new JSONObject();

                        // The body carries the order's numeric id and its identifier string. A
                        // JSONException is only logged, and the request is still sent with
                        // whatever keys were put.
                        try {
                            o.put("purchaseorderid", purchaseOrderId);
                            o.put("purchaseorderidentifier", purchaseOrderIdentifier);
                        } catch (JSONException e) {
                            UiUtils.logException(e);
                        }

                        o.toString();
                        DebugLog.debug();

                        RequestBody requestBody = RequestBodies.create(o.toString(), MediaType.parse("application/json; charset=utf-8"));
                        ApiCall orderCall = ApiClient.getApi(0, false).unsetDiscountCode(requestBody);
                        // The queued call is kept on the fragment's pendingCall field, so the
                        // fragment holds a handle to the request in flight.
                        fragment.pendingCall = orderCall;
                        orderCall.enqueue(new OrderResultCallback(fragment, context, 2));
                    }
                }
                break;
            case 4:
                // The soft keyboard is hidden using the discount field's window token before the
                // code is applied.
                InputMethodManager inputManager = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(fragment.discountCodeEditText.getWindowToken(), 0);
                fragment.applyDiscountCode(context, fragment.purchaseOrderData.getPurchaseOrderId(), fragment.purchaseOrderData.getPurchaseOrderIdentifier(), UiUtils.textOf(fragment.discountCodeEditText));
                break;
            case 5:
                // Checks run in a fixed order: a chosen delivery method, then its options, then
                // both addresses, and then the layout and comment rule. The first check that fails
                // shows its error and stops.
                if (fragment.deliveryMethodAdapter.getSelectedDeliveryMethod() == null) {
                    UiUtils.showError(R.string.error_delivery_method_not_selected, context);
                } else {
                    // Option selection is checked only when the adapter reports view type 0 for
                    // the selected row. Rows of any other type go straight to the address check.
                    boolean hasDeliveryMethodOptions = fragment.deliveryMethodAdapter.getItemViewType(fragment.deliveryMethodAdapter.selectedIndex) == 0;

                    if (hasDeliveryMethodOptions) {
                        DeliveryMethod selectedDeliveryMethod = fragment.deliveryMethodAdapter.getSelectedDeliveryMethod();

                        if (selectedDeliveryMethod == null || !selectedDeliveryMethod.isAllOptionsSelected()) {
                            // Builds a message such as "<please_select text>: Size, Colour" from
                            // the names the adapter reports as still unselected, joined by ", ".
                            UiUtils.showFormattedError("%s: %s", new Object[]{
                                    ResourceUtils.getString(R.string.please_select),
                                    TextUtils.join(", ", fragment.deliveryMethodAdapter.getUnselectedOptionNames())},
                                    context);
                            // Leaves the whole switch, so the address and payment steps are
                            // skipped until every option is chosen.
                            break;
                        }
                    }

                    // Both a delivery and a billing address must be found. A missing one of either
                    // kind shows the same combined error.
                    if (AppUtilsKt.findDeliveryAddress(fragment.customerAddresses) == null || AppUtilsKt.findBillingAddress(fragment.customerAddresses) == null) {
                        UiUtils.showError(R.string.delivery_billing_addresses_missing, context);
                    } else if ((AppConfig.getOrderPageLayout() != OrderPageType.ORDERPAGE_2 && AppConfig.getOrderPageLayout() != OrderPageType.ORDERPAGE_4)
                            || UiUtils.isEmpty(fragment.commentEditText)) {
                        // Reached when the layout is neither ORDERPAGE_2 nor ORDERPAGE_4, or when
                        // the comment field is empty. For example, ORDERPAGE_2 with an empty
                        // comment still comes here. The LIGHTSPEED path opens checkout with the
                        // total including VAT, the SHOPIFY path checks the payment status, and
                        // other platform types do nothing.
                        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                            ((MainActivity) fragment.orderDetailsListener).openCheckoutPayment(fragment.purchaseOrderData.getTotalAmountInclVat(), String.valueOf(fragment.purchaseOrderData.getPurchaseOrderId()), fragment.purchaseOrderData.getPurchaseOrderIdentifier());
                        } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                            fragment.checkPaymentStatus(context, String.valueOf(fragment.purchaseOrderData.getPurchaseOrderId()), fragment.purchaseOrderData.getPurchaseOrderIdentifier());
                        }
                    } else {
                        // Order pages 2 and 4 with a comment go through the order submission first
                        fragment.submitOrder(context, new MultiHandler(fragment, context, 20));
                    }
                }
                break;
            default:
                // Any actionType outside 0 to 5 ends up here.
                fragment.placeOrder(context);
                break;
        }
    }
}
