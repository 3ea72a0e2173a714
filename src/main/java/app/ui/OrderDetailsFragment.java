/*
 * Runs the order step of checkout. It shows delivery methods, the delivery and billing addresses,
 * a discount-code field, the cart overview and the price totals, and it creates, updates, fetches
 * and checks the payment status of a purchase order on the server. onCreate loads state from the
 * saved bundle or the arguments, and onCreateView binds the views, adapters and listeners.
 * onResume then chooses, on each visit, to fetch a submitted order, create a new one (placeOrder)
 * or push the current input to the existing one (saveOrder). Every network method checks
 * connectivity first, shows a snackbar when offline, and otherwise shows a progress indicator,
 * builds a JSON body and enqueues an ApiCall whose callback receives this fragment. updateTotals
 * is the one place that keeps purchaseOrderData and the totals area in step, and the static
 * helpers let callback objects hide progress indicators and refresh totals.
 */
package app.ui;

import app.http.RequestBodies;
import app.network.ApiCall;
import androidx.fragment.app.FragmentActivity;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Map;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod;
import nl.galnolix.galnolix.app.model.gson.startup.OrderPageType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.ui.DeliveryMethodAdapter;
import app.payment.ui.OrderOverviewAdapter;
import app.payment.ui.VatRateAdapter;
import compat.ResourceDrawables;
import app.util.UiUtils;
import compat.ColorResolver;
import app.codec.ApiClient;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.analytics.CartManager;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.handlers.ActionClickListener;
import app.snackbar.SnackbarFactory;
import listeners.ActivityCallbacks;
import listeners.ActivityHost2;
import com.google.android.material.snackbar.Snackbar;
import app.model.order.DeliveryMethod;
import orders.PurchaseOrder;
import tax.TaxAmount;
import progress.LoadingIndicator;
import resources.ResourceUtils;

/**
 * The host activity must implement ActivityHost2 (enforced in onAttach) and must also be a
 * MainActivity, because onCreateView casts the listener to that class. The fields are public so
 * the listener and callback objects created below can read and change them directly.
 */
public class OrderDetailsFragment extends Fragment implements ActivityCallbacks {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Static so callback objects can end the discount request's loading state. It reverses
     * showDiscountProgress by hiding the indicator, restoring the button label and making the
     * button clickable again. The null check covers calls made before onCreateView has bound the
     * views, and the GONE check makes repeated calls do nothing.
     */
    public static void hideDiscountProgress(OrderDetailsFragment orderDetailsFragment) {
        if (orderDetailsFragment.discountProgressBar != null && orderDetailsFragment.discountProgressBar.getVisibility() != View.GONE) {
            orderDetailsFragment.discountProgressBar.setVisibility(View.GONE);
            orderDetailsFragment.discountCodeValidate.setText(ResourceUtils.getString(R.string.validate));
            orderDetailsFragment.discountCodeValidate.setClickable(true);
        }
    }

    /**
     * Reports a failed payment-status lookup in two ways: a dialog that can only be closed, and a
     * snackbar whose retry action gets the same order id and identifier. The RetryAction here gets
     * 1, while the offline retry in fetchOrder gets 0, so the two retry paths can be told apart.
     */
    public static void showPaymentStatusError(OrderDetailsFragment orderDetailsFragment,
                                              Context context,
                                              String purchaseOrderId,
                                              String purchaseOrderIdentifier,
                                              String[] errorMessages) {

        // Joins the server messages with a comma and a line break, so {"Card declined", "Try
        // again"} becomes "Card declined,\nTry again". A null array falls back to the generic
        // payment-status error string. An empty array gives an empty dialog body.
        String content = errorMessages != null
                ? TextUtils.join(",\n", errorMessages)
                : ResourceUtils.getString(R.string.error_loading_payment_status);

        AppUtilsKt.createCloseDialog(context, content).show();

        String snackMsg = ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed);
        Snackbar snackBar = SnackbarFactory.make(
                orderDetailsFragment.coordinatorLayout,
                snackMsg, -2
        );
        snackBar.setAction(
                ResourceUtils.getString(R.string.snackbar_retry),
                new RetryAction(orderDetailsFragment, context, purchaseOrderId, purchaseOrderIdentifier, 1)
        );

        // Kept in errorSnackbar so that onPause can dismiss it; otherwise it would stay on screen
        // after the user leaves the page.
        orderDetailsFragment.errorSnackbar = snackBar;
        orderDetailsFragment.errorSnackbar.show();
    }

    /**
     * Customer that the order is placed for. It comes from the arguments or the saved state and is
     * also handed to MainActivity in onCreateView.
     */
    public nl.galnolix.galnolix.app.model.gson.usermanagement.Customer customerInfo = null;
    /**
     * Addresses searched by findBillingAddress and findDeliveryAddress when the page renders and
     * when request bodies are built. A null or empty list makes showAddresses show the "select
     * address" prompts.
     */
    public ArrayList<CustomerAddress> customerAddresses;
    /**
     * Server-side order. Null means no order exists yet, which makes onResume call placeOrder.
     * updateTotals creates it when it is null, so once totals have been set it stays non-null.
     */
    public PurchaseOrder purchaseOrderData = null;
    /**
     * After onCreateView this holds the regular cart items followed by the gift items. The request
     * builders cast each element to CartItem and skip gifts when building the products array.
     */
    public ArrayList shoppingCartProducts = new ArrayList<>();
    /**
     * Gift items from the cart. The request builders send only the first element, as the "gift"
     * object.
     */
    public ArrayList giftShoppingCartProducts = new ArrayList<>();
    public String customerId;
    public String customerIdentifier;
    public String appliedDiscountCode;
    public String userComments;
    /**
     * Saved and restored together with the other fields below, under the "paymentOrderId" key.
     */
    public String paymentOrderId;

    /**
     * When true, onResume fetches the order instead of creating or saving it. It is persisted
     * under the key "isOrderSubmitted".
     */
    public boolean orderSubmitted = false;
    public long paymentLeavingTime = 0L;

    /**
     * View references are assigned in onCreateView and are null before it runs, which is why the
     * progress helpers null-check their indicators.
     */
    public RelativeLayout parentLayout;
    public ImageButton navigationIcon;
    public TextView toolbarTitle;
    public TextView closeButton;
    public NestedScrollView orderScrollView;
    public LinearLayout navigationContainer;
    public TextView orderNavigation;
    public TextView paymentNavigation;
    public TextView confirmationNavigation;
    public LinearLayout deliveryMethodContainer;
    public TextView deliveryMethodTitle;
    public RecyclerView deliveryMethodRecyclerView;
    public LinearLayout deliveryAddressTitleContainer;
    public TextView deliveryAddressTitle;
    public ImageButton deliveryAddressEditIcon;
    public TextView selectDeliveryAddress;
    public TextView deliveryCompanyName;
    public TextView deliveryFullName;
    public TextView deliveryAddressLine1;
    public TextView deliveryAddressLine2;
    public TextView deliveryCountry;
    public TextView deliveryPhone;
    public LinearLayout billingAddressTitleContainer;
    public TextView billingAddressTitle;
    public ImageButton billingAddressEditIcon;
    public RelativeLayout billingAddressContainer;
    public TextView billingSameAsDelivery;
    public TextView selectBillingAddress;
    public TextView billingCompanyName;
    public TextView billingFullName;
    public TextView billingAddressLine1;
    public TextView billingAddressLine2;
    public TextView billingCountry;
    public TextView billingPhone;
    public LinearLayout discountContainer;
    public TextView discountCodeTitle;
    public EditText discountCodeEditText;
    public ImageView discountCodeClearIcon;
    public TextView discountCodeValidate;
    public LoadingIndicator discountProgressBar;
    public TextView overviewTitle;
    public RecyclerView orderOverviewRecyclerView;
    public LinearLayout commentContainer;
    public TextView commentTitle;
    public EditText commentEditText;
    public TextView deliveryTitle;
    public TextView deliveryValue;
    public TextView discountTitle;
    public TextView discountValue;
    public LinearLayout subtotalExclVatContainer;
    public TextView subtotalExclVatTitle;
    public TextView subtotalExclVatValue;
    public RecyclerView vatValuesRecyclerView;
    public View divider;
    public TextView totalTitle;
    public TextView totalInclVatSubtitle;
    public TextView totalValue;
    public TextView termsConditionsAgreeTitle;
    public Button proceedToPaymentButton;
    public LoadingIndicator proceedToPaymentProgressBar;
    public LinearLayout pageFooterContainer;
    public TextView orderExtraInformation;
    public LoadingIndicator progressBar;

    /**
     * Both snackbars are kept so onPause can dismiss whichever is still showing.
     */
    public Snackbar noConnectionSnackbar;
    public Snackbar errorSnackbar;

    /**
     * Each ApiCall field holds the latest request of its kind so that onPause can cancel it.
     * submitOrder and saveOrder both write orderSubmitCall, so starting one replaces the stored
     * reference to the other's call.
     */
    public ApiCall submitOrderCall;
    public ApiCall orderSubmitCall;
    public ApiCall deliveryMethodCall;
    public ApiCall discountCall;
    public ApiCall pendingCall;

    public CoordinatorLayout coordinatorLayout;
    public OrderOverviewAdapter orderOverviewAdapter;
    public DeliveryMethodAdapter deliveryMethodAdapter;
    public VatRateAdapter vatValuesAdapter;
    public CartManager cartStorage;
    public FragmentActivity activity;
    public ActivityHost2 orderDetailsListener;
    public ApiCall loadOrderCall;
    public ApiCall fetchOrderCall;

    /**
     * Starts the page with no order. purchaseOrderData stays null, so the first onResume creates a
     * new order through placeOrder.
     */
    public static OrderDetailsFragment newInstance(
            nl.galnolix.galnolix.app.model.gson.usermanagement.Customer customer,
            ArrayList customerAddresses) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("customerInfo", customer);
        arguments.putParcelableArrayList("customerAddresses", customerAddresses);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Starts the page from an existing order and carries the entered discount code and comment.
     * onCreateView puts them back into their fields, and onResume then saves the order instead of
     * creating one.
     */
    public static OrderDetailsFragment newInstance(
            nl.galnolix.galnolix.app.model.gson.usermanagement.Customer customer,
            ArrayList customerAddresses,
            PurchaseOrder purchaseOrderData,
            String discountCode,
            String orderComments) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("customerInfo", customer);
        arguments.putParcelableArrayList("customerAddresses", customerAddresses);
        arguments.putParcelable("purchaseOrderData", purchaseOrderData);
        arguments.putString("appliedDiscountCode", discountCode);
        arguments.putString("userComments", orderComments);
        fragment.setArguments(arguments);

        return fragment;
    }

    // Attach: keeps the host activity and its listener
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        activity = getActivity();

        // A host that does not implement ActivityHost2 is logged to Crashlytics and then rethrown
        // with a message that names the required interface, so the crash report shows the host's
        // class.
        try {
            orderDetailsListener = (ActivityHost2) getActivity();
        } catch (ClassCastException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            throw new ClassCastException(
                    getActivity().toString() + " must implement " + ActivityHost2.class.getSimpleName()
            );
        }
    }

    // Restores the saved state, or reads the arguments on first creation
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores every field that onSaveInstanceState writes, using the same keys, so a key
        // renamed in one method must be renamed in the other. The restored cart lists are replaced
        // again from CartManager in onCreateView.
        if (savedInstanceState != null) {
            customerInfo = savedInstanceState.getParcelable("customerInfo");
            customerAddresses = savedInstanceState.getParcelableArrayList("customerAddresses");
            purchaseOrderData = savedInstanceState.getParcelable("purchaseOrderData");
            shoppingCartProducts = savedInstanceState.getParcelableArrayList("shoppingCartProducts");
            giftShoppingCartProducts = savedInstanceState.getParcelableArrayList("giftShoppingCartProducts");
            customerId = savedInstanceState.getString("customerId");
            customerIdentifier = savedInstanceState.getString("customerIdentifier");
            appliedDiscountCode = savedInstanceState.getString("appliedDiscountCode");
            userComments = savedInstanceState.getString("userComments");
            orderSubmitted = savedInstanceState.getBoolean("isOrderSubmitted");
            paymentLeavingTime = savedInstanceState.getLong("paymentLeavingTimeMs");
            paymentOrderId = savedInstanceState.getString("paymentOrderId");
        } else {
            // Only the customer, addresses, order, discount code and comment come from the
            // arguments. The cart lists and customer ids are filled in onCreateView. A fragment
            // built without arguments fails here with IllegalArgumentException instead of failing
            // later on null fields.
            Bundle arguments = getArguments();
            if (arguments != null) {
                customerInfo = arguments.getParcelable("customerInfo");
                customerAddresses = arguments.getParcelableArrayList("customerAddresses");
                purchaseOrderData = arguments.getParcelable("purchaseOrderData");
                appliedDiscountCode = arguments.getString("appliedDiscountCode");
                userComments = arguments.getString("userComments");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    // Builds the order page view
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the bottom navigation, turns off the drawer and gives MainActivity the customer
        // and addresses before the view is built. The cast assumes the listener set in onAttach is
        // a MainActivity.
        MainActivity mainActivity = (MainActivity) orderDetailsListener;
        mainActivity.setBottomNavigationVisible(false);
        mainActivity.setDrawerEnabled(false);
        mainActivity.orderCustomerInfo = customerInfo;
        mainActivity.orderAddresses = customerAddresses;
        mainActivity.setDrawerMode(1);
        mainActivity.setNavigationSelection(-1L, null);
        mainActivity.updateTabSelection(null);

        View view = inflater.inflate(R.layout.fragment_order_details, container, false);

        // The customer id and identifier are read from preferences on every view creation and are
        // null when the keys are missing, which overwrites any values restored in onCreate.
        cartStorage = new CartManager(inflater.getContext());
        customerId = Preferences.getString("customer_id", null);
        customerIdentifier = Preferences.getString("customer_identifier", null);

        // Snackbars attach to the activity's coordinator layout, not to this fragment's view, so
        // they appear over the whole screen.
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);

        parentLayout = view.findViewById(R.id.parent_layout);
        navigationIcon = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        closeButton = view.findViewById(R.id.action_title);
        orderScrollView = view.findViewById(R.id.order_scroll_view);
        navigationContainer = view.findViewById(R.id.navigation_container);
        orderNavigation = view.findViewById(R.id.order_navigation);
        paymentNavigation = view.findViewById(R.id.payment_navigation);
        confirmationNavigation = view.findViewById(R.id.confirmation_navigation);
        deliveryMethodContainer = view.findViewById(R.id.delivery_method_container);
        deliveryMethodTitle = view.findViewById(R.id.delivery_method_title);
        deliveryMethodRecyclerView = view.findViewById(R.id.delivery_method_recyclerview);
        deliveryAddressTitleContainer = view.findViewById(R.id.delivery_address_title_container);
        deliveryAddressTitle = view.findViewById(R.id.delivery_address_title);
        deliveryAddressEditIcon = view.findViewById(R.id.delivery_address_edit_icon);
        // The delivery address container is looked up but kept only as a local; visibility changes
        // go to the individual address rows.
        RelativeLayout deliveryAddressContainer = view.findViewById(R.id.delivery_address_container);
        selectDeliveryAddress = view.findViewById(R.id.select_delivery_address);
        deliveryCompanyName = view.findViewById(R.id.delivery_address_company_name);
        deliveryFullName = view.findViewById(R.id.delivery_address_full_name);
        deliveryAddressLine1 = view.findViewById(R.id.delivery_address_address_line_1);
        deliveryAddressLine2 = view.findViewById(R.id.delivery_address_address_line_2);
        deliveryCountry = view.findViewById(R.id.delivery_address_country);
        deliveryPhone = view.findViewById(R.id.delivery_address_phone_number);
        billingAddressTitleContainer = view.findViewById(R.id.billing_address_title_container);
        billingAddressTitle = view.findViewById(R.id.billing_address_title);
        billingAddressEditIcon = view.findViewById(R.id.billing_address_edit_icon);
        billingAddressContainer = view.findViewById(R.id.billing_address_container);
        billingSameAsDelivery = view.findViewById(R.id.billing_address_same_as_delivery);
        selectBillingAddress = view.findViewById(R.id.select_billing_address);
        billingCompanyName = view.findViewById(R.id.billing_address_company_name);
        billingFullName = view.findViewById(R.id.billing_address_full_name);
        billingAddressLine1 = view.findViewById(R.id.billing_address_address_line_1);
        billingAddressLine2 = view.findViewById(R.id.billing_address_address_line_2);
        billingCountry = view.findViewById(R.id.billing_address_country);
        billingPhone = view.findViewById(R.id.billing_address_phone_number);
        discountContainer = view.findViewById(R.id.discount_container);
        discountCodeTitle = view.findViewById(R.id.discount_code_title);
        discountCodeEditText = view.findViewById(R.id.discount_code_edittext);
        discountCodeClearIcon = view.findViewById(R.id.discount_code_edittext_clear_icon);
        discountCodeValidate = view.findViewById(R.id.discount_code_validate);
        discountProgressBar = view.findViewById(R.id.discount_progress_bar);
        overviewTitle = view.findViewById(R.id.overview_title);
        orderOverviewRecyclerView = view.findViewById(R.id.order_overview_recyclerview);
        commentContainer = view.findViewById(R.id.comment_container);
        commentTitle = view.findViewById(R.id.comment_title);
        commentEditText = view.findViewById(R.id.comment_edittext);
        deliveryTitle = view.findViewById(R.id.delivery_title);
        deliveryValue = view.findViewById(R.id.delivery_value);
        discountTitle = view.findViewById(R.id.discount_title);
        discountValue = view.findViewById(R.id.discount_value);
        subtotalExclVatContainer = view.findViewById(R.id.subtotal_excl_vat_container);
        subtotalExclVatTitle = view.findViewById(R.id.subtotal_excl_vat_title);
        subtotalExclVatValue = view.findViewById(R.id.subtotal_excl_vat_value);
        vatValuesRecyclerView = view.findViewById(R.id.vat_values_recyclerview);
        divider = view.findViewById(R.id.divider2);
        totalTitle = view.findViewById(R.id.total_title);
        totalInclVatSubtitle = view.findViewById(R.id.total_incl_vat_subtitle);
        totalValue = view.findViewById(R.id.total_value);
        termsConditionsAgreeTitle = view.findViewById(R.id.terms_conditions_agree_title);
        proceedToPaymentButton = view.findViewById(R.id.proceed_to_payment);
        proceedToPaymentProgressBar = view.findViewById(R.id.proceed_to_payment_progress_bar);
        pageFooterContainer = view.findViewById(R.id.page_footer_container);
        orderExtraInformation = view.findViewById(R.id.order_extra_information);
        progressBar = view.findViewById(R.id.progress_bar);

        Context context = inflater.getContext();

        // General
        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        navigationIcon.setImageResource(IconResources.getNavigationIcon());

        int clearIcon;
        // Maps the configured icon set to the matching cross icon. Values 1 to 41 pick ic_cross1
        // to ic_cross41, and any other value, such as 0 or 42, takes the default label that shares
        // case 1, giving ic_cross1. A new icon set needs a case here, or it silently falls back to
        // the first one.
        switch (AppConfig.getIconSet2()) {
            default:
            case 1:
                clearIcon = R.drawable.ic_cross1;
                break;
            case 2:
                clearIcon = R.drawable.ic_cross2;
                break;
            case 3:
                clearIcon = R.drawable.ic_cross3;
                break;
            case 4:
                clearIcon = R.drawable.ic_cross4;
                break;
            case 5:
                clearIcon = R.drawable.ic_cross5;
                break;
            case 6:
                clearIcon = R.drawable.ic_cross6;
                break;
            case 7:
                clearIcon = R.drawable.ic_cross7;
                break;
            case 8:
                clearIcon = R.drawable.ic_cross8;
                break;
            case 9:
                clearIcon = R.drawable.ic_cross9;
                break;
            case 10:
                clearIcon = R.drawable.ic_cross10;
                break;
            case 11:
                clearIcon = R.drawable.ic_cross11;
                break;
            case 12:
                clearIcon = R.drawable.ic_cross12;
                break;
            case 13:
                clearIcon = R.drawable.ic_cross13;
                break;
            case 14:
                clearIcon = R.drawable.ic_cross14;
                break;
            case 15:
                clearIcon = R.drawable.ic_cross15;
                break;
            case 16:
                clearIcon = R.drawable.ic_cross16;
                break;
            case 17:
                clearIcon = R.drawable.ic_cross17;
                break;
            case 18:
                clearIcon = R.drawable.ic_cross18;
                break;
            case 19:
                clearIcon = R.drawable.ic_cross19;
                break;
            case 20:
                clearIcon = R.drawable.ic_cross20;
                break;
            case 21:
                clearIcon = R.drawable.ic_cross21;
                break;
            case 22:
                clearIcon = R.drawable.ic_cross22;
                break;
            case 23:
                clearIcon = R.drawable.ic_cross23;
                break;
            case 24:
                clearIcon = R.drawable.ic_cross24;
                break;
            case 25:
                clearIcon = R.drawable.ic_cross25;
                break;
            case 26:
                clearIcon = R.drawable.ic_cross26;
                break;
            case 27:
                clearIcon = R.drawable.ic_cross27;
                break;
            case 28:
                clearIcon = R.drawable.ic_cross28;
                break;
            case 29:
                clearIcon = R.drawable.ic_cross29;
                break;
            case 30:
                clearIcon = R.drawable.ic_cross30;
                break;
            case 31:
                clearIcon = R.drawable.ic_cross31;
                break;
            case 32:
                clearIcon = R.drawable.ic_cross32;
                break;
            case 33:
                clearIcon = R.drawable.ic_cross33;
                break;
            case 34:
                clearIcon = R.drawable.ic_cross34;
                break;
            case 35:
                clearIcon = R.drawable.ic_cross35;
                break;
            case 36:
                clearIcon = R.drawable.ic_cross36;
                break;
            case 37:
                clearIcon = R.drawable.ic_cross37;
                break;
            case 38:
                clearIcon = R.drawable.ic_cross38;
                break;
            case 39:
                clearIcon = R.drawable.ic_cross39;
                break;
            case 40:
                clearIcon = R.drawable.ic_cross40;
                break;
            case 41:
                clearIcon = R.drawable.ic_cross41;
                break;
        }
        discountCodeClearIcon.setImageResource(clearIcon);

        billingAddressEditIcon.setImageResource(IconResources.getEditIcon());
        deliveryAddressEditIcon.setImageResource(IconResources.getEditIcon());

        // The comment box is hidden for ORDERPAGE_1 and ORDERPAGE_3 and shown for every other
        // layout. When it is hidden the request bodies still send "usercomments", taken from the
        // empty or restored text of the hidden field.
        if (AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_1 || AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_3) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentContainer.setVisibility(View.VISIBLE);
        }

        // The checkout step tabs are hidden when the payment flow is WEBVIEW on any platform, or
        // when the platform is SHOPIFY and the flow is BROWSER, CUSTOM_TAB or INVOICE_CONFIRM. In
        // every other case they are shown.
        if (AppConfig.getPaymentFlow2() == CheckoutMethod.WEBVIEW
                || (AppConfig.getShopType2() == PlatformType.SHOPIFY
                && (AppConfig.getPaymentFlow2() == CheckoutMethod.BROWSER
                || AppConfig.getPaymentFlow2() == CheckoutMethod.CUSTOM_TAB
                || AppConfig.getPaymentFlow2() == CheckoutMethod.INVOICE_CONFIRM))) {
            navigationContainer.setVisibility(View.GONE);

            // With the tabs gone, the delivery method container is pinned to the top with no top
            // margin. Removing the BELOW rule first ensures it has only one vertical anchor.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryMethodContainer.getLayoutParams();
            layoutParams.setMargins(
                    layoutParams.leftMargin,
                    0,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
            );
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            deliveryMethodContainer.setLayoutParams(layoutParams);
        } else {
            navigationContainer.setVisibility(View.VISIBLE);

            // This mirrors the branch above: the vertical margin is restored and the container is
            // placed below the navigation container. ALIGN_PARENT_TOP is removed first so the two
            // rules never conflict.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryMethodContainer.getLayoutParams();
            layoutParams.setMargins(
                    layoutParams.leftMargin,
                    (int) getResources().getDimension(R.dimen.activity_vertical_margin),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
            );
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.navigation_container);
            deliveryMethodContainer.setLayoutParams(layoutParams);
        }

        // The discount section is hidden for SHOPIFY and shown for LIGHTSPEED. Any other platform
        // type keeps the visibility set in the layout file.
        if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
            discountContainer.setVisibility(View.GONE);
        } else if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
            discountContainer.setVisibility(View.VISIBLE);
        }

        // The footer appears only for SHOPIFY and only when the extra-information string is not
        // blank after trimming. A value of "  " trims to empty and hides the footer.
        if (AppConfig.getShopType2() != PlatformType.SHOPIFY || ResourceUtils.getString(R.string.orderpage_extra_information).trim().isEmpty()) {
            pageFooterContainer.setVisibility(View.GONE);
        } else {
            pageFooterContainer.setVisibility(View.VISIBLE);
        }

        // The validate button's background must be a StateListDrawable whose first three children
        // are GradientDrawables, or the casts below throw. mutate() is called before the children
        // are edited so the stroke and radius changes stay on this button and do not reach other
        // views using the same drawable resource.
        Drawable[] backgroundLayers =
                ((DrawableContainer.DrawableContainerState) ((StateListDrawable) discountCodeValidate.getBackground().mutate())
                        .getConstantState())
                        .getChildren();

        // The first two children get the main color at 70 percent alpha as their stroke. All three
        // share the same stroke width and corner radius.
        GradientDrawable baseLayerA = (GradientDrawable) backgroundLayers[0];
        baseLayerA.setStroke(
                (int) UiUtils.dpToPx(1.5f),
                UiUtils.withAlpha(0.7f, AppConfig.getMainColor(context))
        );
        baseLayerA.setCornerRadius(UiUtils.dpToPx(4f));

        GradientDrawable baseLayerB = (GradientDrawable) backgroundLayers[1];
        baseLayerB.setStroke(
                (int) UiUtils.dpToPx(1.5f),
                UiUtils.withAlpha(0.7f, AppConfig.getMainColor(context))
        );
        baseLayerB.setCornerRadius(UiUtils.dpToPx(4f));

        // The third child gets the main color at full strength, so it is the only one of the three
        // with a fully opaque stroke.
        GradientDrawable baseLayerC = (GradientDrawable) backgroundLayers[2];
        baseLayerC.setStroke(
                (int) UiUtils.dpToPx(1.5f),
                AppConfig.getMainColor(context)
        );
        baseLayerC.setCornerRadius(UiUtils.dpToPx(4f));

        Context viewContext = inflater.getContext();

        toolbarTitle.setText(ResourceUtils.getString(R.string.order_title));
        closeButton.setText(ResourceUtils.getString(R.string.toolbar_close_button));
        confirmationNavigation.setText(ResourceUtils.getString(R.string.confirmation_title));
        paymentNavigation.setText(ResourceUtils.getString(R.string.payment_title));
        orderNavigation.setText(ResourceUtils.getString(R.string.order_title));
        subtotalExclVatTitle.setText(ResourceUtils.getString(R.string.subtotal_excl_vat_checkout));
        totalTitle.setText(ResourceUtils.getString(R.string.total_incl_vat_checkout));
        deliveryAddressTitle.setText(ResourceUtils.getString(R.string.delivery_address));
        billingAddressTitle.setText(ResourceUtils.getString(R.string.billing_address));
        selectDeliveryAddress.setText(ResourceUtils.getString(R.string.select_delivery_address));
        selectBillingAddress.setText(ResourceUtils.getString(R.string.select_billing_address));
        deliveryMethodTitle.setText(ResourceUtils.getString(R.string.delivery_method));
        discountCodeTitle.setText(ResourceUtils.getString(R.string.discount_code));
        discountCodeValidate.setText(ResourceUtils.getString(R.string.validate));
        overviewTitle.setText(ResourceUtils.getString(R.string.overview));
        commentTitle.setText(ResourceUtils.getString(R.string.order_comment_header));
        commentEditText.setHint(ResourceUtils.getString(R.string.order_comment_text));
        deliveryTitle.setText(ResourceUtils.getString(R.string.delivery_handling));
        discountTitle.setText(ResourceUtils.getString(R.string.discount));
        proceedToPaymentButton.setText(ResourceUtils.getString(R.string.proceed_to_payment));
        orderExtraInformation.setText(ResourceUtils.getString(R.string.orderpage_extra_information));
        billingSameAsDelivery.setText(ResourceUtils.getString(R.string.the_same_as_delivery_address));
        // Colors the accent phrase inside the terms sentence, then parses the result as HTML.
        // String.replace changes every occurrence, and if the accent text does not occur in the
        // full sentence the text is shown uncolored.
        String termsConditions = ResourceUtils.getString(R.string.terms_conditions_full);
        termsConditions = termsConditions.replace(
                ResourceUtils.getString(R.string.terms_conditions_accent_text),
                SkeletonFactory.colorText(R.color.termsAndConditionsAccent, viewContext, ResourceUtils.getString(R.string.terms_conditions_accent_text))
        );
        termsConditionsAgreeTitle.setText(SkeletonFactory.fromHtml(termsConditions));

        // Titles and amounts use bold or semi-bold faces, while body text, input fields and
        // address lines use the regular face.
        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        closeButton.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        paymentNavigation.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        orderNavigation.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        confirmationNavigation.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        deliveryMethodTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        deliveryAddressTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        selectDeliveryAddress.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryCompanyName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryFullName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryAddressLine1.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryAddressLine2.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryCountry.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryPhone.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingAddressTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        billingSameAsDelivery.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        selectBillingAddress.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingCompanyName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingFullName.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingAddressLine1.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingAddressLine2.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingCountry.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingPhone.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        discountCodeTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        discountCodeEditText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        discountCodeValidate.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        overviewTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        commentTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        commentEditText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        discountTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        discountValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        subtotalExclVatTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        subtotalExclVatValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        totalTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        totalInclVatSubtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        totalValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        termsConditionsAgreeTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        proceedToPaymentButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        orderExtraInformation.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // Each tab gets a mutated copy of its background so the tints set below affect only that
        // view. The order tab is tinted with the main color and uses the accent text color, while
        // the payment and confirmation tabs share the neutral tab color.
        orderNavigation.setBackground(ResourceDrawables.getDrawable(viewContext, R.drawable.icon_navigation_start).mutate());
        paymentNavigation.setBackground(ResourceDrawables.getDrawable(viewContext, R.drawable.icon_navigation_middle).mutate());
        confirmationNavigation.setBackground(ResourceDrawables.getDrawable(viewContext, R.drawable.icon_navigation_end).mutate());

        orderNavigation.getBackground().mutate().setTint(AppConfig.getMainColor(viewContext));
        paymentNavigation.getBackground().mutate().setTint(ColorResolver.getColor(viewContext, R.color.orderDetailsNavigationTab));
        confirmationNavigation.getBackground().mutate().setTint(ColorResolver.getColor(viewContext, R.color.orderDetailsNavigationTab));

        orderNavigation.setTextColor(ColorResolver.getColor(viewContext, R.color.orderDetailsNavigationTabTextAccent));
        paymentNavigation.setTextColor(ColorResolver.getColor(viewContext, R.color.orderDetailsNavigationTabText));
        confirmationNavigation.setTextColor(ColorResolver.getColor(viewContext, R.color.orderDetailsNavigationTabText));

        // The cart is reloaded from storage on every view creation. The gift items are appended to
        // the regular list so the overview shows both, and the request builders later separate
        // them again with isGift.
        shoppingCartProducts = cartStorage.getShoppingCartProducts();
        giftShoppingCartProducts = cartStorage.getGiftShoppingCartProducts();

        shoppingCartProducts.addAll(giftShoppingCartProducts);

        // Stable ids plus a null item animator mean updates redraw the rows in place without
        // change animations.
        orderOverviewAdapter = new OrderOverviewAdapter(shoppingCartProducts);
        orderOverviewAdapter.setHasStableIds(true);
        orderOverviewRecyclerView.setAdapter(orderOverviewAdapter);
        orderOverviewRecyclerView.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(1, orderOverviewRecyclerView);
        orderOverviewRecyclerView.addItemDecoration(
                new DividerDecoration(viewContext, DividerStyle.DEFAULT.color, DividerStyle.DEFAULT.spacing, DividerStyle.DEFAULT.spacing)
        );

        // The delivery methods are copied into a new list, so the adapter never holds the order's
        // own list. A missing order or missing methods gives an empty list instead of null.
        ArrayList deliveryMethods = new ArrayList<>();
        if (purchaseOrderData != null && purchaseOrderData.getDeliveryMethods() != null) {
            deliveryMethods.addAll(purchaseOrderData.getDeliveryMethods());
        }
        // The adapter gets the fragment manager and this fragment, so row actions can reach
        // methods here such as selectDeliveryMethod.
        deliveryMethodAdapter = new DeliveryMethodAdapter(activity.getSupportFragmentManager(), deliveryMethods, this);
        deliveryMethodAdapter.setHasStableIds(true);
        deliveryMethodRecyclerView.setAdapter(deliveryMethodAdapter);
        deliveryMethodRecyclerView.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(1, deliveryMethodRecyclerView);
        deliveryMethodRecyclerView.addItemDecoration(
                new DividerDecoration(
                        viewContext,
                        0,
                        UiUtils.dpToPx(4.0F),
                        UiUtils.dpToPx(4.0F)
                )
        );

        // The adapter gets its own list because updateTotals clears vatValuesAdapter.items and
        // then refills it from taxAmounts. If both were the same list, the clear would empty it
        // before the copy.
        ArrayList vatValues = new ArrayList<>();
        if (purchaseOrderData != null && purchaseOrderData.getTaxAmounts() != null) {
            vatValues.addAll(purchaseOrderData.getTaxAmounts());
        }

        vatValuesAdapter = new VatRateAdapter(vatValues);
        vatValuesAdapter.setHasStableIds(true);
        vatValuesRecyclerView.setAdapter(vatValuesAdapter);
        vatValuesRecyclerView.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(1, vatValuesRecyclerView);

        // The same listener classes are reused for several controls, and each instance gets this
        // fragment and a distinct integer. Changing an integer changes the action that control
        // triggers.
        navigationIcon.setOnClickListener(new NavClickListener2(this, 0));
        closeButton.setOnClickListener(new NavClickListener2(this, 1));
        deliveryAddressTitleContainer.setOnClickListener(new OrderPageClickListener(this, viewContext, 1));
        billingAddressTitleContainer.setOnClickListener(new OrderPageClickListener(this, viewContext, 2));
        discountCodeEditText.addTextChangedListener(new TextChangeWatcher(this, 3));
        discountCodeEditText.setOnEditorActionListener(new EditorActionListener(this, viewContext, 2));
        discountCodeClearIcon.setOnClickListener(new OrderPageClickListener(this, viewContext, 3));
        discountCodeValidate.setOnClickListener(new OrderPageClickListener(this, viewContext, 4));
        termsConditionsAgreeTitle.setOnClickListener(new NavClickListener2(this, 2));
        proceedToPaymentButton.setOnClickListener(new OrderPageClickListener(this, viewContext, 5));

        // Address rows are filled before the totals so the page is complete even when no order
        // exists yet.
        showAddresses(customerAddresses);

        // Draws the totals of an order passed in or restored, without waiting for a request.
        // updateTotals takes taxAmounts after the two total amounts, which matches the order of
        // the arguments here.
        if (purchaseOrderData != null) {
            updateTotals(
                    purchaseOrderData.getPurchaseOrderId(),
                    purchaseOrderData.getPurchaseOrderIdentifier(),
                    purchaseOrderData.getDeliveryCostsInclVat(),
                    purchaseOrderData.getDeliveryCostsExclVat(),
                    purchaseOrderData.getDiscountAmountInclVat(),
                    purchaseOrderData.getDiscountAmountExclVat(),
                    purchaseOrderData.getSubtotalAmountInclVat(),
                    purchaseOrderData.getSubtotalAmountExclVat(),
                    purchaseOrderData.getTotalAmountInclVat(),
                    purchaseOrderData.getTotalAmountExclVat(),
                    purchaseOrderData.getTaxAmounts(),
                    purchaseOrderData.getDeliveryMethods()
            );
        }

        // Puts back the discount code and comment from the arguments or saved state. Null or empty
        // values leave the fields as inflated.
        if (appliedDiscountCode != null && !appliedDiscountCode.isEmpty()) {
            discountCodeEditText.setText(appliedDiscountCode);
        }
        if (userComments != null && !userComments.isEmpty()) {
            commentEditText.setText(userComments);
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    // Detach: drops the listener
    @Override
    public final void onDetach() {
        super.onDetach();
        // The listener is dropped so the detached fragment holds no reference to the host
        // activity.
        orderDetailsListener = null;
    }

    // Cancels pending requests and dismisses open snackbars
    @Override
    public final void onPause() {
        // Every stored request is cancelled when the page pauses, so the callbacks must cope with
        // cancellation and with results that never arrive. onResume starts a fresh request on
        // return.
        super.onPause();
        if (submitOrderCall != null) submitOrderCall.cancel();
        if (orderSubmitCall != null) orderSubmitCall.cancel();
        if (deliveryMethodCall != null) deliveryMethodCall.cancel();
        if (discountCall != null) discountCall.cancel();
        if (pendingCall != null) pendingCall.cancel();
        if (loadOrderCall != null) loadOrderCall.cancel();
        if (fetchOrderCall != null) fetchOrderCall.cancel();

        // Both snackbars are dismissed so they do not stay on screen over the next page.
        Snackbar connectionBar = noConnectionSnackbar;
        if (connectionBar != null) connectionBar.dismiss();
        Snackbar errorBar = errorSnackbar;
        if (errorBar != null) errorBar.dismiss();
    }

    // Resume: reloads the order, creates a new one, or saves the current one
    @Override
    public final void onResume() {
        super.onResume();
        // After submission the order is re-fetched from the server. fetchOrder takes the numeric
        // id as a string, so 123 becomes "123". This branch dereferences purchaseOrderData, so an
        // order must exist whenever orderSubmitted is true.
        if (orderSubmitted) {
            fetchOrder(
                    getContext(),
                    String.valueOf(purchaseOrderData.getPurchaseOrderId()),
                    purchaseOrderData.getPurchaseOrderIdentifier()
            );
        } else if (purchaseOrderData == null) {
            // With no order, the discount and comment inputs are cleared first. Then updateTotals
            // is called with zeros, which also creates purchaseOrderData with id 0 and a null
            // identifier, so a later resume takes the saveOrder branch unless the create callback
            // replaces those values.
            discountCodeEditText.getText().clear();
            discountCodeClearIcon.setVisibility(View.GONE);
            appliedDiscountCode = null;
            commentEditText.getText().clear();
            userComments = null;
            updateTotals(0L, null, 0d, 0d, 0d, 0d, 0d, 0d,
                    0d, 0d, null, null);
            // placeOrder reads the comment field just cleared above, so a new order is always
            // created with an empty "usercomments".
            placeOrder(getContext());
        } else {
            // An existing order is pushed again with the current customer, addresses, cart and
            // comment, so changes made on other pages, such as an edited address, reach the
            // server.
            saveOrder(getContext());
        }
    }

    // Saves the instance state
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back, including the two cart lists and the
        // payment bookkeeping fields.
        outState.putParcelable("customerInfo", customerInfo);
        outState.putParcelableArrayList("customerAddresses", customerAddresses);
        outState.putParcelable("purchaseOrderData", purchaseOrderData);
        outState.putParcelableArrayList("shoppingCartProducts", shoppingCartProducts);
        outState.putParcelableArrayList("giftShoppingCartProducts", giftShoppingCartProducts);
        outState.putString("customerId", customerId);
        outState.putString("customerIdentifier", customerIdentifier);
        outState.putString("appliedDiscountCode", appliedDiscountCode);
        outState.putString("userComments", userComments);
        outState.putBoolean("isOrderSubmitted", orderSubmitted);
        outState.putLong("paymentLeavingTimeMs", paymentLeavingTime);
        outState.putString("paymentOrderId", paymentOrderId);
    }

    /**
     * When offline, a snackbar offers a retry built with RetryAction code 0 and the same ids. When
     * online, the whole page is replaced by the progress bar and the order is requested by id and
     * identifier. The call is stored in fetchOrderCall and handled by PaymentOrderCallback with
     * code 1; checkPaymentStatus uses code 0 with the same class.
     */
    public final void fetchOrder(Context context, String purchaseOrderId, String purchaseOrderIdentifier) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(
                    coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2
            );
            snackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new RetryAction(this, context, purchaseOrderId, purchaseOrderIdentifier, 0)
            );
            noConnectionSnackbar = snackbar;
            noConnectionSnackbar.show();
        } else {
            showOrderProgress();
            fetchOrderCall = ApiClient.getService(0, false).fetchPurchaseOrder(purchaseOrderId, purchaseOrderIdentifier);
            fetchOrderCall.enqueue(new PaymentOrderCallback(this, context, purchaseOrderId, purchaseOrderIdentifier, 1));
        }
    }

    /**
     * Only a selection sends anything; deselecting (isSelected false) returns at once. The offline
     * retry captures every argument, including the options map, so a retry repeats the exact
     * selection.
     */
    public final void selectDeliveryMethod(Context context,
                                           long purchaseOrderId,
                                           String purchaseOrderIdentifier,
                                           String deliveryMethodId,
                                           boolean isSelected,
                                           Map dfOptions) {
        if (!isSelected) {
            return;
        } else if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(
                    coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2
            );
            snackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new SelectDeliveryRetry(
                            this, context, purchaseOrderId, purchaseOrderIdentifier, deliveryMethodId, isSelected, dfOptions
                    )
            );
            noConnectionSnackbar = snackbar;
            noConnectionSnackbar.show();
        } else {
            showProceedProgress();

            // Builds a body such as
            // {"purchaseorderid":123,"purchaseorderidentifier":"abc","deliverymethodid":"7"}, with
            // an "options" object added only when dfOptions is not null. A JSONException is logged
            // and the request is still sent with whatever keys were already added.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("purchaseorderid", purchaseOrderId);
                jsonObject.put("purchaseorderidentifier", purchaseOrderIdentifier);
                jsonObject.put("deliverymethodid", deliveryMethodId);

                if (dfOptions != null) {
                    jsonObject.put("options", new JSONObject(dfOptions));
                }
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }

            jsonObject.toString();
            DebugLog.log();

            // The body is sent as UTF-8 JSON. The response goes to OrderResultCallback with code
            // 0, while the discount request uses 1 and order creation uses 3.
            String body = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    body, MediaType.parse("application/json; charset=utf-8")
            );
            deliveryMethodCall = ApiClient.getService(0, false).setDeliveryMethod(requestBody);
            deliveryMethodCall.enqueue(new OrderResultCallback(this, context, 0));
        }
    }

    /**
     * A discount can be applied only once a delivery address exists; without one the user gets a
     * toast and no request is made. When offline, the snackbar here has no retry action, unlike
     * the other requests.
     */
    public final void applyDiscountCode(Context context, long purchaseOrderId, String purchaseOrderIdentifier, String discountcode) {
        if (AppUtilsKt.findDeliveryAddress(customerAddresses) == null) {
            UiUtils.showToast(R.string.specify_delivery_address_for_discount, context);
        } else if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            noConnectionSnackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            noConnectionSnackbar.show();
        } else {
            showDiscountProgress();

            // Builds a body such as
            // {"purchaseorderid":123,"purchaseorderidentifier":"abc","discountcode":"SPRING10"}.
            // The code is sent as passed, without trimming. The discount button's inline progress
            // stays visible until a callback calls hideDiscountProgress.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("purchaseorderid", purchaseOrderId);
                jsonObject.put("purchaseorderidentifier", purchaseOrderIdentifier);
                jsonObject.put("discountcode", discountcode);
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }

            jsonObject.toString();
            DebugLog.log();

            String body = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    body,
                    MediaType.parse("application/json; charset=utf-8")
            );

            discountCall = ApiClient.getService(0, false).applyDiscountCode(requestBody);
            discountCall.enqueue(new OrderResultCallback(this, context, 1));
        }
    }

    /**
     * Asks the server for the order's payment state. It uses the proceed button's inline progress,
     * not the full-page bar, and stores the call in loadOrderCall for cancellation. The ids arrive
     * as strings and are put into the JSON as strings, unlike the numeric id in the other bodies.
     */
    public final void checkPaymentStatus(Context context, String purchaseOrderId, String purchaseOrderIdentifier) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            noConnectionSnackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            noConnectionSnackbar.show();
        } else {
            showProceedProgress();

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("purchaseorderid", purchaseOrderId);
                jsonObject.put("purchaseorderidentifier", purchaseOrderIdentifier);
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }

            jsonObject.toString();
            DebugLog.log();

            String body = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    body,
                    MediaType.parse("application/json; charset=utf-8")
            );

            loadOrderCall = ApiClient.getService(0, false).checkPaymentStatus(requestBody);
            loadOrderCall.enqueue(new PaymentOrderCallback(this, context, purchaseOrderId, purchaseOrderIdentifier, 0));
        }
    }

    /**
     * Creates a new purchase order from the customer, addresses, cart and trimmed comment. When
     * offline, the retry action is an OrderPageClickListener with code 6; saveOrder uses 0 with
     * the same class.
     */
    public final void placeOrder(Context context) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(
                    coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2
            );
            snackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new OrderPageClickListener(this, context, 6)
            );
            noConnectionSnackbar = snackbar;
            noConnectionSnackbar.show();
        } else {
            nl.galnolix.galnolix.app.model.gson.usermanagement.Customer customer = customerInfo;
            ArrayList addresses = customerAddresses;
            String comment = commentEditText.getText().toString().trim();

            showOrderProgress();

            JSONObject jsonObject = new JSONObject();

            try {
                // A guest checkout (not logged in and guest checkout enabled) sends the full
                // customer and address objects, and leaves out an address that cannot be found. A
                // logged-in customer is sent through CustomerJson, and the addresses are
                // referenced by id.
                if (!Preferences.isLoggedIn() && Preferences.isGuestCheckout()) {
                    jsonObject.put("customer", new CustomerJson2(customer, 1));

                    nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                    nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

                    if (billingAddress != null) {
                        jsonObject.put("billingaddress", new AddressJsonBuilder(billingAddress, 3));
                    }

                    if (deliveryAddress != null) {
                        jsonObject.put("deliveryaddress", new AddressJsonBuilder(deliveryAddress, 4));
                    }
                } else {
                    jsonObject.put("customer", new CustomerJson(this, 2));

                    // For LIGHTSPEED the address ids are the fixed strings "billingaddress" and
                    // "deliveryaddress". For SHOPIFY they are the found addresses' ids; with
                    // org.json, putting a null value removes the key, so a missing address leaves
                    // its id key out. Other platform types send no address keys at all.
                    if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                        jsonObject.put("billingaddressid", "billingaddress");
                        jsonObject.put("deliveryaddressid", "deliveryaddress");
                    } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                        nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                        nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

                        jsonObject.put("billingaddressid", billingAddress != null ? billingAddress.getId() : null);
                        jsonObject.put("deliveryaddressid", deliveryAddress != null ? deliveryAddress.getId() : null);
                    }
                }

                // Each non-gift cart item becomes {"id", "numberofitems"}, plus "variantid" when
                // the selected variant id is not blank. For example, id 5 with quantity 2 and
                // variant " " gives {"id":5,"numberofitems":2}. getSelectedVariantId must not
                // return null, since it is trimmed without a check.
                JSONArray products = new JSONArray();

                for (CartItem c : (ArrayList<CartItem>) shoppingCartProducts) {
                    if (!c.isGift()) {
                        JSONObject product = new JSONObject();
                        product.put("id", c.getId());
                        product.put("numberofitems", c.getQuantity());

                        if (!c.getSelectedVariantId().trim().isEmpty()) {
                            product.put("variantid", c.getSelectedVariantId());
                        }

                        products.put(product);
                    }
                }

                // Only the first gift item is sent, as {"giftid", "productid"}. Any further gift
                // items in the list are shown in the overview but never sent.
                if (!giftShoppingCartProducts.isEmpty()) {
                    JSONObject giftproduct = new JSONObject();
                    giftproduct.put("giftid", ((CartItem) giftShoppingCartProducts.get(0)).getGiftId());
                    giftproduct.put("productid", ((CartItem) giftShoppingCartProducts.get(0)).getId());

                    jsonObject.put("gift", giftproduct);
                }

                jsonObject.put("products", products);
                jsonObject.put("usercomments", comment);
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }

            jsonObject.toString();

            DebugLog.log();

            String body = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    body,
                    MediaType.parse("application/json; charset=utf-8")
            );

            // The creation call is stored in submitOrderCall, and its result goes to
            // OrderResultCallback with code 3.
            submitOrderCall = ApiClient.getService(0, false).createPurchaseOrder(requestBody);
            submitOrderCall.enqueue(new OrderResultCallback(this, context, 3));
        }
    }

    /**
     * Sends the current order state before payment and hands actionHandler on to the result
     * handler. When offline, the retry captures the same actionHandler so the retried submit
     * continues the same way.
     */
    public final void submitOrder(Context context, MultiHandler actionHandler) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(
                    coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2
            );
            snackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new ActionClickListener(this, context, actionHandler, 1)
            );
            noConnectionSnackbar = snackbar;
            noConnectionSnackbar.show();
        } else {
            // Reads the id and identifier straight from purchaseOrderData, so this may only run
            // once an order exists.
            long purchaseOrderId = purchaseOrderData.getPurchaseOrderId();
            String purchaseOrderIdentifier = purchaseOrderData.getPurchaseOrderIdentifier();
            nl.galnolix.galnolix.app.model.gson.usermanagement.Customer customer = customerInfo;
            ArrayList addresses = customerAddresses;
            // This local shadows the userComments field, so the field is not updated from the
            // comment box here.
            String userComments = commentEditText.getText().toString().trim();
            showProceedProgress();

            JSONObject jsonObject = new JSONObject();

            // The body has the same layout as placeOrder's, with "purchaseorderid" and
            // "purchaseorderidentifier" added so the server updates the existing order instead of
            // creating one.
            try {
                jsonObject.put("purchaseorderid", purchaseOrderId);
                jsonObject.put("purchaseorderidentifier", purchaseOrderIdentifier);

                if (!Preferences.isLoggedIn() && Preferences.isGuestCheckout()) {
                    jsonObject.put("customer", new CustomerJson2(customer, 0));

                    nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                    nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

                    if (billingAddress != null) {
                        jsonObject.put("billingaddress", new AddressJsonBuilder(billingAddress, 1));
                    }

                    if (deliveryAddress != null) {
                        jsonObject.put("deliveryaddress", new AddressJsonBuilder(deliveryAddress, 2));
                    }
                } else {
                    jsonObject.put("customer", new CustomerJson(this, 1));

                    if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                        jsonObject.put("billingaddressid", "billingaddress");
                        jsonObject.put("deliveryaddressid", "deliveryaddress");
                    } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                        nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                        nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);
                        jsonObject.put("billingaddressid", billingAddress == null ? null : billingAddress.getId());
                        jsonObject.put("deliveryaddressid", deliveryAddress != null ? deliveryAddress.getId() : null);
                    }
                }

                JSONArray products = new JSONArray();

                for (CartItem c : (ArrayList<CartItem>) shoppingCartProducts) {
                    if (!c.isGift()) {
                        JSONObject product = new JSONObject();
                        product.put("id", c.getId());
                        product.put("numberofitems", c.getQuantity());
                        if (!c.getSelectedVariantId().trim().isEmpty()) {
                            product.put("variantid", c.getSelectedVariantId());
                        }

                        products.put(product);
                    }
                }

                if (!giftShoppingCartProducts.isEmpty()) {
                    JSONObject giftproduct = new JSONObject();
                    giftproduct.put("giftid", ((CartItem) giftShoppingCartProducts.get(0)).getGiftId());
                    giftproduct.put("productid", ((CartItem) giftShoppingCartProducts.get(0)).getId());

                    jsonObject.put("gift", giftproduct);
                }

                jsonObject.put("products", products);
                jsonObject.put("usercomments", userComments);
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }

            jsonObject.toString();
            DebugLog.log();

            String body = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    body,
                    MediaType.parse("application/json; charset=utf-8")
            );

            // The update call goes into orderSubmitCall, the same field saveOrder uses, and its
            // result goes to ResultHandler with code 0 and the caller's actionHandler.
            orderSubmitCall = ApiClient.getService(0, false).updatePurchaseOrder(requestBody);
            orderSubmitCall.enqueue(new ResultHandler(this, context, actionHandler, 0));
        }
    }

    /**
     * Pushes the current page state to the existing order while the full-page progress bar covers
     * the page. The shape of the body matches submitOrder's.
     */
    public final void saveOrder(Context context) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(
                    coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2
            );
            snackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new OrderPageClickListener(this, context, 0)
            );
            noConnectionSnackbar = snackbar;
            noConnectionSnackbar.show();
        } else {
            long purchaseOrderId = purchaseOrderData.getPurchaseOrderId();
            String purchaseOrderIdentifier = purchaseOrderData.getPurchaseOrderIdentifier();
            nl.galnolix.galnolix.app.model.gson.usermanagement.Customer customer = customerInfo;
            // The delivery methods and addresses are captured when the request is made and handed
            // to ResultCallback2, so the callback sees the values that were sent even if the
            // fields change before it runs.
            ArrayList<DeliveryMethod> deliveryMethods = purchaseOrderData.getDeliveryMethods();
            ArrayList addresses = customerAddresses;
            String userComments = commentEditText.getText().toString().trim();
            showOrderProgress();

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("purchaseorderid", purchaseOrderId);
                jsonObject.put("purchaseorderidentifier", purchaseOrderIdentifier);

                if (!Preferences.isLoggedIn() && Preferences.isGuestCheckout()) {
                    jsonObject.put("customer", new CustomerJson2(customer, 2));

                    nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                    nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

                    if (billingAddress != null) {
                        jsonObject.put("billingaddress", new AddressJsonBuilder(billingAddress, 5));
                    }

                    if (deliveryAddress != null) {
                        jsonObject.put("deliveryaddress", new AddressJsonBuilder(deliveryAddress, 0));
                    }
                } else {
                    jsonObject.put("customer", new CustomerJson(this, 0));

                    if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                        jsonObject.put("billingaddressid", "billingaddress");
                        jsonObject.put("deliveryaddressid", "deliveryaddress");
                    } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                        nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                        nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

                        jsonObject.put("billingaddressid", billingAddress == null ? null : billingAddress.getId());
                        jsonObject.put("deliveryaddressid", deliveryAddress == null ? null : deliveryAddress.getId());
                    }
                }

                JSONArray products = new JSONArray();
                for (CartItem c : (ArrayList<CartItem>) shoppingCartProducts) {
                    if (!c.isGift()) {
                        JSONObject product = new JSONObject();
                        product.put("id", c.getId());
                        product.put("numberofitems", c.getQuantity());
                        if (!c.getSelectedVariantId().trim().isEmpty()) {
                            product.put("variantid", c.getSelectedVariantId());
                        }

                        products.put(product);
                    }
                }

                if (!giftShoppingCartProducts.isEmpty()) {
                    JSONObject giftproduct = new JSONObject();
                    giftproduct.put("giftid", ((CartItem) giftShoppingCartProducts.get(0)).getGiftId());
                    giftproduct.put("productid", ((CartItem) giftShoppingCartProducts.get(0)).getId());

                    jsonObject.put("gift", giftproduct);
                }

                jsonObject.put("products", products);
                jsonObject.put("usercomments", userComments);
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }

            jsonObject.toString();
            DebugLog.log();

            String body = jsonObject.toString();
            RequestBody requestBody = RequestBodies.create(
                    body,
                    MediaType.parse("application/json; charset=utf-8")
            );

            orderSubmitCall = ApiClient.getService(0, false).updatePurchaseOrder(requestBody);
            orderSubmitCall.enqueue(new ResultCallback2(this, context, deliveryMethods, addresses, 0));
        }
    }

    /**
     * Blanks the validate button's label and disables it so the spinner sits in its place and a
     * second tap cannot send another request. If the indicator is already visible nothing changes,
     * so repeated calls are harmless.
     */
    public final void showDiscountProgress() {
        if (discountProgressBar != null && discountProgressBar.getVisibility() != View.VISIBLE) {
            discountCodeValidate.setText("");
            discountCodeValidate.setClickable(false);
            discountProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like showDiscountProgress but for the proceed button. hideProceedProgress restores the
     * label from the proceed_to_payment string, not from the button's previous text.
     */
    public final void showProceedProgress() {
        if (proceedToPaymentProgressBar != null && proceedToPaymentProgressBar.getVisibility() != View.VISIBLE) {
            proceedToPaymentButton.setText("");
            proceedToPaymentButton.setClickable(false);
            proceedToPaymentProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole scroll view behind the central progress bar, which blocks input on every
     * field. hideProgressBar undoes both changes.
     */
    public final void showOrderProgress() {
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            orderScrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static counterpart for callback objects. It does nothing when the bar is already gone or not
     * yet bound.
     */
    public static void hideProgressBar(OrderDetailsFragment orderDetailsFragment) {
        if (orderDetailsFragment.progressBar != null && orderDetailsFragment.progressBar.getVisibility() != View.GONE) {
            orderDetailsFragment.progressBar.setVisibility(View.GONE);
            orderDetailsFragment.orderScrollView.setVisibility(View.VISIBLE);
        }
    }

    public static void hideProceedProgress(OrderDetailsFragment orderDetailsFragment) {
        if (orderDetailsFragment.proceedToPaymentProgressBar != null && orderDetailsFragment.proceedToPaymentProgressBar.getVisibility() != View.GONE) {
            orderDetailsFragment.proceedToPaymentProgressBar.setVisibility(View.GONE);
            orderDetailsFragment.proceedToPaymentButton.setText(ResourceUtils.getString(R.string.proceed_to_payment));
            orderDetailsFragment.proceedToPaymentButton.setClickable(true);
        }
    }

    /**
     * Fills the delivery and billing blocks from the address list. With no addresses, detail rows
     * are set INVISIBLE, which keeps their height, while rows that do not apply are set GONE; the
     * phone rows for LIGHTSPEED and the company rows when company names are off are GONE. The
     * "select address" prompts are then shown.
     */
    public final void showAddresses(ArrayList addresses) {
        if (addresses == null || addresses.isEmpty()) {
            deliveryCompanyName.setVisibility(
                    AppConfig.isAddCompanyNameToDeliveryAddress2()
                            ? View.INVISIBLE
                            : View.GONE
            );
            deliveryFullName.setVisibility(View.INVISIBLE);
            deliveryAddressLine1.setVisibility(View.INVISIBLE);
            deliveryAddressLine2.setVisibility(View.INVISIBLE);
            deliveryCountry.setVisibility(View.INVISIBLE);
            deliveryPhone.setVisibility(
                    AppConfig.getShopType2() == PlatformType.LIGHTSPEED
                            ? View.GONE
                            : View.INVISIBLE
            );
            selectDeliveryAddress.setVisibility(View.VISIBLE);
            billingSameAsDelivery.setVisibility(View.GONE);
            billingCompanyName.setVisibility(
                    AppConfig.getShopType2() == PlatformType.SHOPIFY
                            && AppConfig.isAddCompanyNameToDeliveryAddress2()
                            ? View.INVISIBLE
                            : View.GONE
            );
            billingFullName.setVisibility(View.INVISIBLE);
            billingAddressLine1.setVisibility(View.INVISIBLE);
            billingAddressLine2.setVisibility(View.INVISIBLE);
            billingCountry.setVisibility(View.INVISIBLE);
            billingPhone.setVisibility(
                    AppConfig.getShopType2() == PlatformType.LIGHTSPEED
                            ? View.GONE
                            : View.INVISIBLE
            );
            selectBillingAddress.setVisibility(View.VISIBLE);
        } else {
            nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
            nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

            // If the list is not empty but holds no delivery address, the delivery rows keep
            // whatever state they already had.
            if (deliveryAddress != null) {
                deliveryCompanyName.setText(deliveryAddress.getCompanyName());
                deliveryFullName.setText(deliveryAddress.getNameFormatted());
                // Street, house number and an optional extension are joined with spaces. For
                // example "Main St", "12", "B" gives "Main St 12 B", and a null extension gives
                // "Main St 12".
                deliveryAddressLine1.setText(String.format(
                        "%s %s%s",
                        deliveryAddress.getStreet(),
                        deliveryAddress.getHouseNumber(),
                        deliveryAddress.getExtension() == null ? "" : " " + deliveryAddress.getExtension()
                ));

                // The region is appended only for SHOPIFY and only when the region code resolves
                // to a name. For example zip "12345", city "X" and region "R" give "12345 X, R",
                // and without a region they give "12345 X".
                String regionName = SnackbarFactory.getRegionName(deliveryAddress.getRegionCode());
                if (AppConfig.getShopType2() == PlatformType.SHOPIFY && regionName != null) {
                    deliveryAddressLine2.setText(String.format(
                            "%s %s, %s",
                            deliveryAddress.getZipCode(), deliveryAddress.getCity(), regionName
                    ));
                } else {
                    deliveryAddressLine2.setText(String.format(
                            "%s %s",
                            deliveryAddress.getZipCode(), deliveryAddress.getCity()
                    ));
                }
                deliveryCountry.setText(SnackbarFactory.getCountryName(deliveryAddress.getCountryCode()));
                deliveryPhone.setText(deliveryAddress.getPhone());

                selectDeliveryAddress.setVisibility(View.GONE);

                // The company row is shown only when the configuration allows company names and
                // the name is not blank; otherwise it is removed from the layout.
                deliveryCompanyName.setVisibility(
                        AppConfig.isAddCompanyNameToDeliveryAddress2() && deliveryAddress.getCompanyName() != null && !deliveryAddress.getCompanyName().trim().isEmpty()
                                ? View.VISIBLE
                                : View.GONE
                );
                deliveryFullName.setVisibility(View.VISIBLE);
                deliveryAddressLine1.setVisibility(View.VISIBLE);
                deliveryAddressLine2.setVisibility(View.VISIBLE);
                deliveryCountry.setVisibility(View.VISIBLE);
                deliveryPhone.setVisibility(
                        AppConfig.getShopType2() == PlatformType.LIGHTSPEED
                                ? View.GONE
                                : View.VISIBLE
                );
            }

            // For SHOPIFY the billing title and block are hidden entirely, whatever the addresses
            // are.
            if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                billingAddressTitleContainer.setVisibility(View.GONE);
                billingAddressContainer.setVisibility(View.GONE);
            } else if (deliveryAddress != null && billingAddress != null && deliveryAddress.equals(billingAddress)) {
                selectBillingAddress.setVisibility(View.GONE);

                billingCompanyName.setVisibility(
                        AppConfig.getShopType2() == PlatformType.SHOPIFY
                                && AppConfig.isAddCompanyNameToDeliveryAddress2()
                                && deliveryAddress.getCompanyName() != null
                                && !deliveryAddress.getCompanyName().trim().isEmpty()
                                ? View.INVISIBLE
                                : View.GONE
                );
                billingFullName.setVisibility(View.INVISIBLE);
                billingAddressLine1.setVisibility(View.INVISIBLE);
                billingAddressLine2.setVisibility(View.INVISIBLE);
                billingCountry.setVisibility(View.INVISIBLE);
                billingPhone.setVisibility(
                        AppConfig.getShopType2() == PlatformType.LIGHTSPEED
                                ? View.GONE
                                : View.INVISIBLE
                );
                billingSameAsDelivery.setVisibility(View.VISIBLE);
            } else if (billingAddress != null) {
                billingCompanyName.setText(billingAddress.getCompanyName());
                billingFullName.setText(billingAddress.getNameFormatted());
                billingAddressLine1.setText(String.format(
                        "%s %s%s",
                        billingAddress.getStreet(),
                        billingAddress.getHouseNumber(),
                        billingAddress.getExtension() != null
                                ? " " + billingAddress.getExtension()
                                : ""
                ));

                String regionName = SnackbarFactory.getRegionName(billingAddress.getRegionCode());
                if (AppConfig.getShopType2() == PlatformType.SHOPIFY && regionName != null) {
                    billingAddressLine2.setText(String.format(
                            "%s %s, %s",
                            billingAddress.getZipCode(), billingAddress.getCity(), regionName
                    ));
                } else {
                    billingAddressLine2.setText(String.format(
                            "%s %s",
                            billingAddress.getZipCode(), billingAddress.getCity()
                    ));
                }
                billingCountry.setText(SnackbarFactory.getCountryName(billingAddress.getCountryCode()));
                billingPhone.setText(billingAddress.getPhone());

                billingSameAsDelivery.setVisibility(View.GONE);
                selectBillingAddress.setVisibility(View.GONE);

                billingCompanyName.setVisibility(
                        AppConfig.getShopType2() == PlatformType.SHOPIFY
                                && AppConfig.isAddCompanyNameToDeliveryAddress2()
                                && billingAddress.getCompanyName() != null
                                && !billingAddress.getCompanyName().trim().isEmpty()
                                ? View.VISIBLE
                                : View.GONE
                );
                billingFullName.setVisibility(View.VISIBLE);
                billingAddressLine1.setVisibility(View.VISIBLE);
                billingAddressLine2.setVisibility(View.VISIBLE);
                billingCountry.setVisibility(View.VISIBLE);
                billingPhone.setVisibility(
                        AppConfig.getShopType2() == PlatformType.LIGHTSPEED
                                ? View.GONE
                                : View.VISIBLE
                );
            }
        }
    }

    /**
     * Static forwarder for callback objects. Its parameter order puts taxAmounts before the two
     * total amounts, while updateTotals takes them after, so the call below reorders them.
     */
    public static void refreshTotals(OrderDetailsFragment orderDetailsFragment,
                                     long purchaseOrderId,
                                     String purchaseOrderIdentifier,
                                     double deliveryCostsInclVat,
                                     double deliveryCostsExclVat,
                                     double discountAmountInclVat,
                                     double discountAmountExclVat,
                                     double subtotalAmountInclVat,
                                     double subtotalAmountExclVat,
                                     ArrayList taxAmounts,
                                     double totalAmountInclVat,
                                     double totalAmountExclVat,
                                     ArrayList deliveryMethods) {
        orderDetailsFragment.updateTotals(
                purchaseOrderId, purchaseOrderIdentifier, deliveryCostsInclVat, deliveryCostsExclVat,
                discountAmountInclVat, discountAmountExclVat, subtotalAmountInclVat,
                subtotalAmountExclVat, totalAmountInclVat, totalAmountExclVat, taxAmounts,
                deliveryMethods
        );
    }

    /**
     * The single place that records order totals. It creates purchaseOrderData when it is null and
     * otherwise overwrites every field, including the id and identifier, then redraws the totals
     * area. Passing zeros and nulls, as onResume does, resets the display to empty amounts.
     */
    public final void updateTotals(long purchaseOrderId,
                                   String purchaseOrderIdentifier,
                                   double deliveryCostsInclVat,
                                   double deliveryCostsExclVat,
                                   double discountAmountInclVat,
                                   double discountAmountExclVat,
                                   double subtotalAmountInclVat,
                                   double subtotalAmountExclVat,
                                   double totalAmountInclVat,
                                   double totalAmountExclVat,
                                   ArrayList taxAmounts,
                                   ArrayList deliveryMethods) {
        if (purchaseOrderData == null) {
            purchaseOrderData = new PurchaseOrder(
                    purchaseOrderId, purchaseOrderIdentifier, deliveryCostsInclVat,
                    deliveryCostsExclVat, discountAmountInclVat, discountAmountExclVat,
                    subtotalAmountInclVat, subtotalAmountExclVat, totalAmountInclVat,
                    totalAmountExclVat, taxAmounts, deliveryMethods
            );
        } else {
            purchaseOrderData.setPurchaseOrderId(purchaseOrderId);
            purchaseOrderData.setPurchaseOrderIdentifier(purchaseOrderIdentifier);
            purchaseOrderData.setDeliveryCostsInclVat(deliveryCostsInclVat);
            purchaseOrderData.setDeliveryCostsExclVat(deliveryCostsExclVat);
            purchaseOrderData.setDiscountAmountInclVat(discountAmountInclVat);
            purchaseOrderData.setDiscountAmountExclVat(discountAmountExclVat);
            purchaseOrderData.setSubtotalAmountInclVat(subtotalAmountInclVat);
            purchaseOrderData.setSubtotalAmountExclVat(subtotalAmountExclVat);
            purchaseOrderData.setTotalAmountInclVat(totalAmountInclVat);
            purchaseOrderData.setTotalAmountExclVat(totalAmountExclVat);
            purchaseOrderData.setTaxAmounts(taxAmounts);
            purchaseOrderData.setDeliveryMethods(deliveryMethods);
        }

        // The delivery cost shown follows the VAT mode: the incl-VAT amount for INCL_VAT and the
        // excl-VAT amount otherwise.
        deliveryValue.setText(UiUtils.formatPrice(
                AppConfig.getVatMode() == VatMode.INCL_VAT
                        ? deliveryCostsInclVat
                        : deliveryCostsExclVat
        ));

        // The discount row is shown only when the incl-VAT discount is not zero, even in excl-VAT
        // mode. A discount of 0.0 incl VAT hides the row whatever the excl-VAT amount is.
        if (discountAmountInclVat != 0) {
            discountValue.setText(UiUtils.formatPrice(
                    AppConfig.getVatMode() == VatMode.INCL_VAT
                            ? discountAmountInclVat
                            : discountAmountExclVat
            ));
            discountTitle.setVisibility(View.VISIBLE);
            discountValue.setVisibility(View.VISIBLE);
        } else {
            discountTitle.setVisibility(View.GONE);
            discountValue.setVisibility(View.GONE);
        }

        // ORDERPAGE_3 and ORDERPAGE_4 use a compact summary: no subtotal, VAT list or divider, and
        // a plain "total" title. They add a VAT line taken only from the first tax entry, shown
        // only when that amount is above zero.
        if (AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_3 || AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_4) {
            subtotalExclVatContainer.setVisibility(View.GONE);
            vatValuesRecyclerView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            totalTitle.setText(ResourceUtils.getString(R.string.total));
            // For example, a first tax entry of 21.0 gives "incl", the formatted 21.0 and the VAT
            // label joined by spaces. An empty list or a zero amount makes the subtitle INVISIBLE,
            // which keeps its space.
            if (taxAmounts != null && !taxAmounts.isEmpty() && ((TaxAmount) taxAmounts.get(0)).getTaxAmount() > 0d) {
                totalInclVatSubtitle.setText(
                        String.format(
                                "%s %s %s",
                                ResourceUtils.getString(R.string.incl),
                                UiUtils.formatPrice(((TaxAmount) taxAmounts.get(0)).getTaxAmount()),
                                ResourceUtils.getString(R.string.vat_cart)
                        )
                );
                totalInclVatSubtitle.setVisibility(View.VISIBLE);
            } else {
                totalInclVatSubtitle.setVisibility(View.INVISIBLE);
            }
        } else {
            // The other layouts show the excl-VAT subtotal and the divider, keep the subtitle
            // INVISIBLE, and list each tax amount in the VAT recycler view.
            subtotalExclVatContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            totalInclVatSubtitle.setVisibility(View.INVISIBLE);

            subtotalExclVatValue.setText(UiUtils.formatPrice(subtotalAmountExclVat));
            totalTitle.setText(ResourceUtils.getString(R.string.total_incl_vat_checkout));

            if (taxAmounts != null && !taxAmounts.isEmpty()) {
                vatValuesRecyclerView.setVisibility(View.VISIBLE);
                // The adapter's own list is cleared and refilled, then fully redrawn. This relies
                // on items being a different list object from taxAmounts, which onCreateView
                // ensures by giving the adapter a copy.
                ArrayList items = vatValuesAdapter.items;
                items.clear();
                items.addAll(taxAmounts);
                vatValuesAdapter.notifyDataSetChanged();
            } else {
                vatValuesRecyclerView.setVisibility(View.GONE);
            }
        }

        // The grand total always shows the incl-VAT amount, whatever the VAT mode.
        totalValue.setText(UiUtils.formatPrice(totalAmountInclVat));
    }

}
