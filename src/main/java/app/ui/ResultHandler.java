/*
 * Handles the outcome of a Retrofit call for one of several screens, branching on kind in both
 * onResponse and onFailure. Every branch first ignores a call that was cancelled. It then resets
 * the screen's busy indicator (proceed progress, loading view, pay button or pending product
 * marker) before inspecting the result, so that indicator is reset on success and failure alike.
 * Success paths write the response body into the fragment's adapters or fields. Failure paths show
 * a message, snackbar or load-error view, and kind 0 also navigates back. No state is kept beyond
 * the four final fields set in the constructor.
 */
package app.ui;

import app.snackbar.SnackbarFactory;
import orders.PurchaseOrderData;
import app.model.Product;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.handlers.DateAddComparator;
import app.payment.ui.OrderHistoryAdapter;
import app.payment.ui.SortByAdapter;
import config.AppConfig;
import app.codec.IconResources;
import app.analytics.DebugLog;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.DateHeader;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import orders.PurchaseOrder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Objects;
import app.model.Recommendation;
import resources.ResourceUtils;
import app.util.UiUtils;

/**
 * One callback shared by several screens. kind picks the fragment type and what the two values
 * hold: 0 OrderDetailsFragment (Context, MultiHandler); 1 AddressesPickerFragment and 2
 * OrdersHistoryFragment (two Strings); 3 PaymentDetailsFragment (Context, payment method id); 4
 * FilterFragment, 5 ConfirmationFragment, others ItemsOwner (Context, Recommendation). A
 * mismatched pairing throws ClassCastException at the first cast.
 */
public final class ResultHandler implements Callback {
    /**
     * Read again in each callback, so onResponse and onFailure always take the branch for the same
     * screen.
     */
    public final int kind;
    /**
     * Cast to a concrete fragment type inside every branch; it must be the type the kind expects.
     */
    public final Fragment fragment;
    public final Object firstValue;
    public final Object secondValue;

    public ResultHandler(Fragment fragment, Object firstValue, Object secondValue, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void onResponse(Call apiCall, Response response) {
        // Stays null when a product list response is empty, which later routes that case to the
        // not-in-stock message.
        Product productModel = null;
        switch (this.kind) {
            case 0:
                // A cancelled call returns at once, so nothing on the screen is touched after the
                // request was dropped.
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    // The progress is hidden before the success check, so both the success and the
                    // error path leave it hidden.
                    OrderDetailsFragment.hideProceedProgress((OrderDetailsFragment) this.fragment);
                    // Success needs a 2xx status and a non-null body; a 2xx with no body takes the
                    // error branch.
                    if (response.isSuccessful() && response.body() != null) {
                        ((OrderDetailsFragment) this.fragment).deliveryMethodAdapter.setDeliveryMethods(((PurchaseOrder) response.body()).getDeliveryMethods(false));
                        // Every amount and identifier passed here is read from the same response
                        // body, and the delivery methods are fetched with the same false argument
                        // as on the line above.
                        OrderDetailsFragment.refreshTotals((OrderDetailsFragment) this.fragment, ((PurchaseOrder) response.body()).getPurchaseOrderId(), ((PurchaseOrder) response.body()).getPurchaseOrderIdentifier(), ((PurchaseOrder) response.body()).getDeliveryCostsInclVat(), ((PurchaseOrder) response.body()).getDeliveryCostsExclVat(), ((PurchaseOrder) response.body()).getDiscountAmountInclVat(), ((PurchaseOrder) response.body()).getDiscountAmountExclVat(), ((PurchaseOrder) response.body()).getSubtotalAmountInclVat(), ((PurchaseOrder) response.body()).getSubtotalAmountExclVat(), ((PurchaseOrder) response.body()).getTaxAmounts(), ((PurchaseOrder) response.body()).getTotalAmountInclVat(), ((PurchaseOrder) response.body()).getTotalAmountExclVat(), ((PurchaseOrder) response.body()).getDeliveryMethods(false));
                        // The payment step reads purchaseOrderData from the OrderDetailsFragment held
                        // in MultiHandler.second, not from response.b. Lightspeed opens checkout
                        // payment with the total including VAT, the id as a string and the
                        // identifier. Shopify checks payment status using the Context in
                        // MultiHandler.first. Any other platform stops after the totals refresh.
                        MultiHandler multiHandler = (MultiHandler) this.secondValue;
                        if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                            ((MainActivity) ((OrderDetailsFragment) multiHandler.second).orderDetailsListener).openCheckoutPayment(((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).purchaseOrderData.getTotalAmountInclVat(), String.valueOf(((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).purchaseOrderData.getPurchaseOrderId()), ((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).purchaseOrderData.getPurchaseOrderIdentifier());
                            return;
                        } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                            ((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).checkPaymentStatus((Context) ((MultiHandler) this.secondValue).first, String.valueOf(((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).purchaseOrderData.getPurchaseOrderId()), ((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).purchaseOrderData.getPurchaseOrderIdentifier());
                            return;
                        } else {
                            return;
                        }
                    } else {
                        // Shows updating_order_failed using the response and the Context in
                        // firstValue, then backs out through the MainActivity held as the listener
                        // of the fragment in MultiHandler.second.
                        UiUtils.showResponseError(R.string.updating_order_failed, response, ",\n", (Context) this.firstValue);
                        ((MainActivity) ((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).orderDetailsListener).onBackPressed();
                        return;
                    }
                } else {
                    return;
                }
            // Reload of the address list after the addresses screen asked for it.
            case 1:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    // The loading view is swapped for the content only when it exists and is not
                    // already gone. This runs before the success check, so an error is also shown
                    // over the content rather than the spinner.
                    View loadingView = ((AddressesPickerFragment) this.fragment).loadingView;
                    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        ((AddressesPickerFragment) this.fragment).loadingView.setVisibility(View.GONE);
                        ((AddressesPickerFragment) this.fragment).contentView.setVisibility(View.VISIBLE);
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        ((AddressesPickerFragment) this.fragment).userData = (UserData) response.body();
                        // Selection moves only when the response holds more addresses than the
                        // adapter lists, i.e. one was added. For example, with 2 shown and 3
                        // returned, the loop looks for the address whose id is not yet shown.
                        if (((UserData) response.body()).getAddresses() != null && ((UserData) response.body()).getAddresses().size() > ((AddressesPickerFragment) this.fragment).addressAdapter.getItemCount()) {
                            // The first address the adapter does not list yet becomes the selected one
                            for (CustomerAddress customerAddress : ((UserData) response.body()).getAddresses()) {
                                // Reset for each response address; it becomes true when an adapter
                                // row has the same id.
                                boolean known = false;
                                SortByAdapter shownAdapter = ((AddressesPickerFragment) this.fragment).addressAdapter;
                                // With an empty adapter nothing is known, so the first address in
                                // the response is taken.
                                if (shownAdapter.getItemCount() != 0) {
                                    for (Object shown : shownAdapter.items) {
                                        if (Objects.equals(customerAddress.getId(), ((CustomerAddress) shown).getId())) {
                                            known = true;
                                            break;
                                        }
                                    }
                                }
                                if (!known) {
                                    // When billing and delivery pointed at the same address, both
                                    // ids follow the new one. Otherwise only the id for the
                                    // picker's current addressType changes and the other is kept.
                                    if (Objects.equals(((AddressesPickerFragment) this.fragment).billingId, ((AddressesPickerFragment) this.fragment).deliveryId)) {
                                        ((AddressesPickerFragment) this.fragment).billingId = customerAddress.getId();
                                        ((AddressesPickerFragment) this.fragment).deliveryId = customerAddress.getId();
                                    } else {
                                        ((AddressesPickerFragment) this.fragment).billingId = ((AddressesPickerFragment) this.fragment).addressType == AddressType.BILLING ? customerAddress.getId() : ((AddressesPickerFragment) this.fragment).billingId;
                                        ((AddressesPickerFragment) this.fragment).deliveryId = ((AddressesPickerFragment) this.fragment).addressType == AddressType.DELIVERY ? customerAddress.getId() : ((AddressesPickerFragment) this.fragment).deliveryId;
                                    }
                                    // Stops after the first unknown address, so at most one
                                    // address becomes selected per response.
                                    break;
                                }
                            }
                        }
                        SortByAdapter sortByAdapter = ((AddressesPickerFragment) this.fragment).addressAdapter;
                        List<CustomerAddress> addresses = ((UserData) response.body()).getAddresses();
                        // The id to highlight depends on whether this picker edits the billing or
                        // the delivery address, and it is read after the possible update above.
                        String selectedId = ((AddressesPickerFragment) this.fragment).addressType == AddressType.BILLING ? ((AddressesPickerFragment) this.fragment).billingId : ((AddressesPickerFragment) this.fragment).deliveryId;
                        // The adapter rows are replaced wholesale; a null address list leaves the
                        // adapter empty.
                        sortByAdapter.items.clear();
                        if (addresses != null) {
                            sortByAdapter.items.addAll(addresses);
                        }
                        int index = 0;
                        // Starting selection is the first row, or -1 when there are no rows.
                        sortByAdapter.selectedIndex = !sortByAdapter.items.isEmpty() ? 0 : -1;
                        while (index < sortByAdapter.items.size()) {
                            // Each default address overrides the earlier pick until an id match
                            // ends the loop. With rows A, B (default), C (selected id), the index
                            // goes 0, then 1, then 2 and returns. With rows A (default), B and no
                            // id match, it ends at 0.
                            if (((CustomerAddress) sortByAdapter.items.get(index)).isDefault()) {
                                sortByAdapter.selectedIndex = index;
                            }
                            if (Objects.equals(((CustomerAddress) sortByAdapter.items.get(index)).getId(), selectedId)) {
                                sortByAdapter.selectedIndex = index;
                                sortByAdapter.notifyDataSetChanged();
                                return;
                            }
                            index++;
                        }
                        // Reached when no row matched the selected id, keeping the last default
                        // seen or row 0.
                        sortByAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Error or empty body: the message comes from the response, with
                    // addresses_load_failed as the fallback text, and is passed to showLoadError
                    // together with the two Strings given at construction.
                    AddressesPickerFragment.showLoadError((AddressesPickerFragment) this.fragment, (String) this.firstValue, (String) this.secondValue, IconResources.toError(response, ResourceUtils.getString(R.string.addresses_load_failed)).getErrorMessage());
                    return;
                }
                return;
            // Reload of the order history list.
            case 2:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    View loadingView = ((OrdersHistoryFragment) this.fragment).loadingView;
                    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        ((OrdersHistoryFragment) this.fragment).loadingView.setVisibility(View.GONE);
                        ((OrdersHistoryFragment) this.fragment).contentView.setVisibility(View.VISIBLE);
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        // An empty list shows the empty state and clears the adapter instead of
                        // building rows.
                        if (!((List) response.body()).isEmpty()) {
                            // Dates carry a numeric zone offset after the seconds, which this
                            // pattern expects.
                            org.joda.time.format.DateTimeFormatter format = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                            // The response list itself is sorted in place, so the rows built below
                            // follow that order.
                            Collections.sort((List) response.body(), Collections.reverseOrder(new DateAddComparator(format, 1)));
                            // Newest first, with a date header before each new day
                            ArrayList rows = new ArrayList();
                            // An empty start value means the first order that parses always gets a
                            // header.
                            String lastDate = "";
                            for (OrderSummary orderSummary : (List<OrderSummary>) response.body()) {
                                try {
                                    // withOffsetParsed keeps the offset written in each date, so
                                    // the day label uses the order's own offset rather than the
                                    // device zone.
                                    org.joda.time.DateTime dateTime = format.withOffsetParsed().parseDateTime(orderSummary.getDateAdd());
                                    org.joda.time.format.DateTimeFormatter dayFormat = org.joda.time.format.DateTimeFormat.forPattern("d MMMM, yyyy");
                                    // A header is added only when the day label changes, compared
                                    // case-insensitively. Two orders on one day and one on the day
                                    // before give header, order, order, header, order.
                                    if (!lastDate.equalsIgnoreCase(dayFormat.print(dateTime))) {
                                        rows.add(new DateHeader(dayFormat.print(dateTime)));
                                        rows.add(orderSummary);
                                    } else {
                                        rows.add(orderSummary);
                                    }
                                    lastDate = dayFormat.print(dateTime);
                                } catch (UnsupportedOperationException | IllegalArgumentException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                }
                            }
                            // A non-empty response shows the list state, even when no row could be
                            // built from it.
                            OrdersHistoryFragment.updateEmptyState((OrdersHistoryFragment) this.fragment, false);
                            OrderHistoryAdapter orderHistoryAdapter = ((OrdersHistoryFragment) this.fragment).orderAdapter;
                            orderHistoryAdapter.items.clear();
                            orderHistoryAdapter.items.addAll(rows);
                            orderHistoryAdapter.notifyDataSetChanged();
                        } else {
                            OrdersHistoryFragment.updateEmptyState((OrdersHistoryFragment) this.fragment, true);
                            OrderHistoryAdapter orderHistoryAdapter = ((OrdersHistoryFragment) this.fragment).orderAdapter;
                            orderHistoryAdapter.items.clear();
                            orderHistoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Error or empty body: same pattern as the address screen, with
                        // orders_load_failed as the fallback text.
                        OrdersHistoryFragment.showLoadError((OrdersHistoryFragment) this.fragment, (String) this.firstValue, (String) this.secondValue, IconResources.toError(response, ResourceUtils.getString(R.string.orders_load_failed)).getErrorMessage());
                    }
                    return;
                } else {
                    return;
                }
            // Result of choosing a payment method.
            case 3:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    // The pay button is reset before the status is checked, so it is usable again
                    // on both paths.
                    PaymentDetailsFragment.resetPayButton((PaymentDetailsFragment) this.fragment);
                    // Only the status is checked here; a success with no body still records the
                    // method.
                    if (!response.isSuccessful()) {
                        // On failure the chosen id is not stored and the method list is told to
                        // redraw.
                        UiUtils.showResponseError(R.string.selecting_payment_method_failed, response, ",\n", (Context) this.firstValue);
                        ((PaymentDetailsFragment) this.fragment).paymentMethodAdapter.notifyDataChanged();
                        return;
                    }
                    ((PaymentDetailsFragment) this.fragment).paymentMethodId = (String) this.secondValue;
                    return;
                }
                return;
            // Product lookup after an add-to-cart tap on the filter screen.
            case 4:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    ((FilterFragment) this.fragment).productAdapter.pendingId = -1;
                    ((FilterFragment) this.fragment).productAdapter.notifyDataSetChanged();
                    if (response.isSuccessful() && response.body() != null) {
                        if (!((List) response.body()).isEmpty()) {
                            // Only the first product of the list is used.
                            productModel = (Product) ((List) response.body()).get(0);
                        }
                        // Treated as not in stock when there is no product, no options, no
                        // variants, or allVariantsOutOfStock reports true for the variants.
                        if (productModel == null || productModel.getOptions() == null || productModel.getOptions().isEmpty() || productModel.getVariants() == null || productModel.getVariants().isEmpty() || AppConfig.allVariantsOutOfStock(productModel.getVariants(), true)) {
                            UiUtils.showMessage(R.string.overview_product_not_in_stock, (Context) this.firstValue);
                            return;
                        } else if (AppConfig.hasOnlySingleValueOptions(productModel.getOptions(), productModel.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                            FilterFragment.addFromSingleOptions((FilterFragment) this.fragment, (Recommendation) this.secondValue, productModel, AppConfig.collectSingleValueOptionIds(productModel.getOptions(), productModel.getVariants()));
                            return;
                        } else {
                            // Otherwise addFromOptions gets a list that is pre-filled only when
                            // hasSingleValueOption passes under HIDE or PREVIEW, and is empty in
                            // every other case.
                            ArrayList optionIds = new ArrayList();
                            if (AppConfig.hasSingleValueOption(productModel.getOptions(), productModel.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                                optionIds.addAll(AppConfig.collectSingleValueOptionIds(productModel.getOptions(), productModel.getVariants()));
                            }
                            FilterFragment.addFromOptions((FilterFragment) this.fragment, (Recommendation) this.secondValue, productModel, optionIds);
                            return;
                        }
                    } else {
                        // Error or empty body ends with a snackbar carrying the fixed add-to-cart
                        // failure text, stored on the fragment before it is shown.
                        IconResources.toError(response, ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart)).getErrorMessage();
                        ((FilterFragment) this.fragment).snackbar = SnackbarFactory.n(((FilterFragment) this.fragment).getView(), ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart), -1);
                        ((FilterFragment) this.fragment).snackbar.show();
                        return;
                    }
                } else {
                    return;
                }
            // Same flow as the filter screen, applied to ConfirmationFragment and its adapter and
            // snackbar.
            case 5:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    ((ConfirmationFragment) this.fragment).productAdapter.pendingId = -1;
                    ((ConfirmationFragment) this.fragment).productAdapter.notifyDataSetChanged();
                    if (response.isSuccessful() && response.body() != null) {
                        if (!((List) response.body()).isEmpty()) {
                            productModel = (Product) ((List) response.body()).get(0);
                        }
                        if (productModel == null || productModel.getOptions() == null || productModel.getOptions().isEmpty() || productModel.getVariants() == null || productModel.getVariants().isEmpty() || AppConfig.allVariantsOutOfStock(productModel.getVariants(), true)) {
                            UiUtils.showMessage(R.string.overview_product_not_in_stock, (Context) this.firstValue);
                            return;
                        } else if (AppConfig.hasOnlySingleValueOptions(productModel.getOptions(), productModel.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                            ConfirmationFragment.addFromSingleOptions((ConfirmationFragment) this.fragment, (Recommendation) this.secondValue, productModel, AppConfig.collectSingleValueOptionIds(productModel.getOptions(), productModel.getVariants()));
                            return;
                        } else {
                            ArrayList optionIds = new ArrayList();
                            if (AppConfig.hasSingleValueOption(productModel.getOptions(), productModel.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                                optionIds.addAll(AppConfig.collectSingleValueOptionIds(productModel.getOptions(), productModel.getVariants()));
                            }
                            ConfirmationFragment.addFromOptions((ConfirmationFragment) this.fragment, (Recommendation) this.secondValue, productModel, optionIds);
                            return;
                        }
                    } else {
                        IconResources.toError(response, ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart)).getErrorMessage();
                        ((ConfirmationFragment) this.fragment).snackbar = SnackbarFactory.n(((ConfirmationFragment) this.fragment).getView(), ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart), -1);
                        ((ConfirmationFragment) this.fragment).snackbar.show();
                        return;
                    }
                } else {
                    return;
                }
            // Any kind other than 0 to 5 lands here and casts the fragment to ItemsOwner, running
            // the same add-to-cart flow.
            default:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.log();
                    ((ItemsOwner) this.fragment).productAdapter.pendingId = -1;
                    ((ItemsOwner) this.fragment).productAdapter.notifyDataSetChanged();
                    if (response.isSuccessful() && response.body() != null) {
                        if (!((List) response.body()).isEmpty()) {
                            productModel = (Product) ((List) response.body()).get(0);
                        }
                        if (productModel == null || productModel.getOptions() == null || productModel.getOptions().isEmpty() || productModel.getVariants() == null || productModel.getVariants().isEmpty() || AppConfig.allVariantsOutOfStock(productModel.getVariants(), true)) {
                            UiUtils.showMessage(R.string.overview_product_not_in_stock, (Context) this.firstValue);
                            return;
                        } else if (AppConfig.hasOnlySingleValueOptions(productModel.getOptions(), productModel.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                            ItemsOwner.addFromSingleOptions((ItemsOwner) this.fragment, (Recommendation) this.secondValue, productModel, AppConfig.collectSingleValueOptionIds(productModel.getOptions(), productModel.getVariants()));
                            return;
                        } else {
                            ArrayList optionIds = new ArrayList();
                            if (AppConfig.hasSingleValueOption(productModel.getOptions(), productModel.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                                optionIds.addAll(AppConfig.collectSingleValueOptionIds(productModel.getOptions(), productModel.getVariants()));
                            }
                            ItemsOwner.addFromOptions((ItemsOwner) this.fragment, (Recommendation) this.secondValue, productModel, optionIds);
                            return;
                        }
                    } else {
                        IconResources.toError(response, ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart)).getErrorMessage();
                        ((ItemsOwner) this.fragment).snackbar = SnackbarFactory.n(((ItemsOwner) this.fragment).getView(), ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart), -1);
                        ((ItemsOwner) this.fragment).snackbar.show();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Called when no HTTP response arrived at all. Each branch mirrors the error path of
     * onResponse, but without any server message.
     */
    @Override
    public final void onFailure(Call apiCall, Throwable throwable) {
        switch (this.kind) {
            case 0:
                // Cancelled calls are ignored here too, so a dropped request shows no error.
                if (!apiCall.isCanceled()) {
                    UiUtils.logException(throwable, throwable);
                    OrderDetailsFragment.hideProceedProgress((OrderDetailsFragment) this.fragment);
                    // Uses the plain failure text and then navigates back, as the HTTP error path
                    // does.
                    UiUtils.showMessage(R.string.updating_order_failed, (Context) this.firstValue);
                    ((MainActivity) ((OrderDetailsFragment) ((MultiHandler) this.secondValue).second).orderDetailsListener).onBackPressed();
                    return;
                }
                return;
            case 1:
                if (!apiCall.isCanceled()) {
                    UiUtils.logException(throwable, throwable);
                    View loadingView = ((AddressesPickerFragment) this.fragment).loadingView;
                    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        ((AddressesPickerFragment) this.fragment).loadingView.setVisibility(View.GONE);
                        ((AddressesPickerFragment) this.fragment).contentView.setVisibility(View.VISIBLE);
                    }
                    // A null message leaves showLoadError with no server text to show.
                    AddressesPickerFragment.showLoadError((AddressesPickerFragment) this.fragment, (String) this.firstValue, (String) this.secondValue, null);
                    return;
                }
                return;
            case 2:
                if (!apiCall.isCanceled()) {
                    UiUtils.logException(throwable, throwable);
                    View loadingView = ((OrdersHistoryFragment) this.fragment).loadingView;
                    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        ((OrdersHistoryFragment) this.fragment).loadingView.setVisibility(View.GONE);
                        ((OrdersHistoryFragment) this.fragment).contentView.setVisibility(View.VISIBLE);
                    }
                    // Same as the address screen: the loading view gives way to content, then the
                    // load error is shown with the original two Strings.
                    OrdersHistoryFragment.showLoadError((OrdersHistoryFragment) this.fragment, (String) this.firstValue, (String) this.secondValue, null);
                    return;
                }
                return;
            case 3:
                if (!apiCall.isCanceled()) {
                    UiUtils.logException(throwable, throwable);
                    // Resets the pay button, shows the fixed failure text and redraws the method
                    // list; the stored payment method id is left unchanged.
                    PaymentDetailsFragment.resetPayButton((PaymentDetailsFragment) this.fragment);
                    UiUtils.showMessage(R.string.selecting_payment_method_failed, (Context) this.firstValue);
                    ((PaymentDetailsFragment) this.fragment).paymentMethodAdapter.notifyDataChanged();
                    return;
                }
                return;
            case 4:
                if (!apiCall.isCanceled()) {
                    // The pending product marker is cleared before the snackbar, so the product
                    // row stops showing progress.
                    UiUtils.logException(throwable, throwable);
                    ((FilterFragment) this.fragment).productAdapter.pendingId = -1;
                    ((FilterFragment) this.fragment).productAdapter.notifyDataSetChanged();
                    ((FilterFragment) this.fragment).snackbar = SnackbarFactory.n(((FilterFragment) this.fragment).getView(), ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart), -1);
                    ((FilterFragment) this.fragment).snackbar.show();
                    return;
                }
                return;
            case 5:
                if (!apiCall.isCanceled()) {
                    // Same cleanup and snackbar as kind 4, for ConfirmationFragment.
                    UiUtils.logException(throwable, throwable);
                    ((ConfirmationFragment) this.fragment).productAdapter.pendingId = -1;
                    ((ConfirmationFragment) this.fragment).productAdapter.notifyDataSetChanged();
                    ((ConfirmationFragment) this.fragment).snackbar = SnackbarFactory.n(((ConfirmationFragment) this.fragment).getView(), ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart), -1);
                    ((ConfirmationFragment) this.fragment).snackbar.show();
                    return;
                }
                return;
            default:
                if (!apiCall.isCanceled()) {
                    // Same cleanup and snackbar for any other kind, with the fragment cast to
                    // ItemsOwner.
                    UiUtils.logException(throwable, throwable);
                    ((ItemsOwner) this.fragment).productAdapter.pendingId = -1;
                    ((ItemsOwner) this.fragment).productAdapter.notifyDataSetChanged();
                    ((ItemsOwner) this.fragment).snackbar = SnackbarFactory.n(((ItemsOwner) this.fragment).getView(), ResourceUtils.getString(R.string.snackbar_failed_adding_to_cart), -1);
                    ((ItemsOwner) this.fragment).snackbar.show();
                    return;
                }
                return;
        }
    }
}
