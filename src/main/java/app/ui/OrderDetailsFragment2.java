/*
 * Shows the full details of one order: a header with date, number, payment and shipping status and
 * comment, the delivery and billing addresses, the product lines, and the delivery, discount, VAT
 * and total amounts. The order id comes from the fragment arguments on first creation, or from the
 * saved state later. The customer id and identifier are re-read from Preferences each time the
 * view is built. On resume the fragment either renders the Order it already holds or requests it
 * through ApiClient, passing the response to ResultCallback2 together with this fragment.
 * Rendering is split into showOrderHeader, showTotals, showAddresses and the product adapter fill,
 * and each one tolerates a null order so empty placeholders can be drawn first. Three fields
 * coordinate a postponed enter transition with the product list, and they are kept across
 * recreation through the saved state bundle.
 */
package app.ui;

import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Address;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.payment.ui.OrderProductsAdapter;
import app.payment.ui.VatRateAdapter;
import app.codec.ApiClient;
import config.AppConfig;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.snackbar.SnackbarFactory;
import callbacks.MainHost;
import listeners.OrderDetailsCallbacks;
import com.google.android.material.snackbar.Snackbar;
import tax.TaxAmount;
import progress.LoadingIndicator;
import resources.ResourceUtils;
import app.analytics.Preferences;
import app.util.UiUtils;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.OrderPageType;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderProduct;

/**
 * Order detail screen; it also receives adapter callbacks through OrderDetailsCallbacks so it can
 * start a postponed enter transition once the relevant product row is shown.
 */
public class OrderDetailsFragment2 extends Fragment implements OrderDetailsCallbacks {

    public static final int REQUEST_NONE = 0;

    /**
     * Shown while the order request runs; loadOrder swaps it in for orderScrollView.
     */
    public LoadingIndicator progressBar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Both snackbars are kept in fields so onPause can dismiss them; each retry replaces the
     * previous instance.
     */
    public Snackbar noConnectionSnackbar, requestErrorSnackbar;

    public RelativeLayout parentLayout;
    public ImageButton backButton;
    public TextView toolbarTitle, actionTitle;
    public NestedScrollView orderScrollView;
    public TextView infoTitle, dateView, orderNumberView, paymentStatusView, shippingStatusView;
    public TextView deliveryAddressTitle, deliveryCompanyNameView, deliveryFullNameView, deliveryAddressLine1View, deliveryAddressLine2View, deliveryCountryView, deliveryPhoneView;
    public TextView billingAddressTitle, billingCompanyNameView, billingFullNameView, billingAddressLine1View, billingAddressLine2View, billingCountryView, billingPhoneView;
    public TextView overviewTitle;
    public RecyclerView orderProductsRecyclerView, vatValuesRecyclerView;
    public TextView commentTitle, commentText;
    public TextView deliveryTitle, deliveryValue;
    public TextView discountTitle, discountValue;
    public LinearLayout subtotalExclVatContainer;
    public TextView subtotalExclVatTitle, subtotalExclVatValue;
    public View totalDivider;
    public TextView totalTitle, totalInclVatSubtitle, totalValue;

    public OrderProductsAdapter productsAdapter;
    public VatRateAdapter vatValuesAdapter;

    /**
     * Required input: read from the "orderId" argument on first creation and restored from the
     * saved state afterwards.
     */
    public String orderId;
    public String customerId;
    public String customerIdentifier;

    /**
     * The last fetched order, or null until a response arrives; it is parcelled into the saved
     * state so a recreated fragment can render without a new request.
     */
    public Order loadedOrder;

    public MainHost listener;

    /**
     * The request currently in flight, kept so onPause can cancel it; it is overwritten by every
     * loadOrder call.
     */
    public ApiCall orderRequest;

    /**
     * Adapter position of the product row that the postponed enter transition waits for;
     * onAdapterItemShown ignores every other position.
     */
    public int openedItemPosition = 0;
    /**
     * True while a return from an opened product is pending; it is consumed with getAndSet(false)
     * so the postponed transition starts at most once.
     */
    public AtomicBoolean productWasOpened = new AtomicBoolean();
    /**
     * Guards against starting the postponed transition twice; onCreateView resets it to false for
     * every new view.
     */
    public AtomicBoolean postponedEnterTransitionStarted = new AtomicBoolean();

    @Override
    public final void onAttach(@NonNull Context context) {
        // The host activity must implement MainHost; onCreateView also casts the same object to
        // MainActivity, so in practice the host must be a MainActivity.
        super.onAttach(context);

        try {
            listener = (MainHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // The cast failure is logged to Crashlytics first, then rethrown with a message that
            // names the required interface, so attaching to any other activity fails immediately.
            throw new ClassCastException(getActivity().toString() + " must implement " + MainHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // (Re)load saved instance state
        if (savedInstanceState != null) {
            // A restored instance takes every value from the bundle, including the order id, so
            // the arguments are read only when there is no saved state.
            this.openedItemPosition = savedInstanceState.getInt("openedItemAdapterPosition");
            this.productWasOpened = new AtomicBoolean(savedInstanceState.getBoolean("isProductWasOpened"));
            this.postponedEnterTransitionStarted = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));

            this.orderId = savedInstanceState.getString("orderId");
            this.customerId = savedInstanceState.getString("customerId");
            this.customerIdentifier = savedInstanceState.getString("customerIdentifier");

            // May be null when the fragment was saved before its order had loaded; onResume then
            // requests it again.
            this.loadedOrder = savedInstanceState.getParcelable("loadedOrder");

        } else { // Now read arguments (will only happen on very first run)
            BaseBundle arguments = getArguments();
            if (arguments != null) {
                this.orderId = arguments.getString("orderId");
            } else {
                // Without arguments there is no order id to load, so creation fails at once
                // instead of issuing a request for a null id.
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Configures the host activity's chrome for this screen and clears the navigation and tab
        // selection, because an order detail page belongs to no tab.
        UiUtils.configureActivity((MainActivity) listener, false, false, 1);
        ((MainActivity) listener).setNavigationSelection(-1L, null);
        ((MainActivity) listener).updateTabSelection(null);

        // The layout is inflated without attaching it to the container; the fragment manager
        // attaches it.
        View view = inflater.inflate(nl.galnolix.galnolix.R.layout.fragment_order_details_history, container, false);

        // Setup some of the basics
        this.postponedEnterTransitionStarted = new AtomicBoolean();
        // These values override the restored customerId and customerIdentifier, so the stored
        // preferences take precedence over the saved state every time the view is rebuilt.
        this.customerId = Preferences.getString("customer_id", null);
        this.customerIdentifier = Preferences.getString("customer_identifier", null);

        // Setup views
        coordinatorLayout = getActivity().findViewById(nl.galnolix.galnolix.R.id.fragment_coordinator_layout);
        parentLayout = view.findViewById(nl.galnolix.galnolix.R.id.parent_layout);

        backButton = view.findViewById(nl.galnolix.galnolix.R.id.icon1);
        toolbarTitle = view.findViewById(nl.galnolix.galnolix.R.id.toolbar_title);
        actionTitle = view.findViewById(nl.galnolix.galnolix.R.id.action_title);
        orderScrollView = view.findViewById(nl.galnolix.galnolix.R.id.order_scroll_view);
        infoTitle = view.findViewById(nl.galnolix.galnolix.R.id.info_title);
        dateView = view.findViewById(nl.galnolix.galnolix.R.id.date);
        orderNumberView = view.findViewById(nl.galnolix.galnolix.R.id.order_number);
        paymentStatusView = view.findViewById(nl.galnolix.galnolix.R.id.payment_status);
        shippingStatusView = view.findViewById(nl.galnolix.galnolix.R.id.shipping_status);
        deliveryAddressTitle = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_title);
        deliveryCompanyNameView = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_company_name);
        deliveryFullNameView = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_full_name);
        deliveryAddressLine1View = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_address_line_1);
        deliveryAddressLine2View = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_address_line_2);
        deliveryCountryView = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_country);
        deliveryPhoneView = view.findViewById(nl.galnolix.galnolix.R.id.delivery_address_phone_number);
        billingAddressTitle = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_title);
        billingCompanyNameView = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_company_name);
        billingFullNameView = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_full_name);
        billingAddressLine1View = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_address_line_1);
        billingAddressLine2View = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_address_line_2);
        billingCountryView = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_country);
        billingPhoneView = view.findViewById(nl.galnolix.galnolix.R.id.billing_address_phone_number);
        overviewTitle = view.findViewById(nl.galnolix.galnolix.R.id.overview_title);
        orderProductsRecyclerView = view.findViewById(nl.galnolix.galnolix.R.id.order_overview_recyclerview);
        commentTitle = view.findViewById(nl.galnolix.galnolix.R.id.comment_title);
        commentText = view.findViewById(nl.galnolix.galnolix.R.id.comment_text);
        deliveryTitle = view.findViewById(nl.galnolix.galnolix.R.id.delivery_title);
        deliveryValue = view.findViewById(nl.galnolix.galnolix.R.id.delivery_value);
        discountTitle = view.findViewById(nl.galnolix.galnolix.R.id.discount_title);
        discountValue = view.findViewById(nl.galnolix.galnolix.R.id.discount_value);
        subtotalExclVatContainer = view.findViewById(nl.galnolix.galnolix.R.id.subtotal_excl_vat_container);
        subtotalExclVatTitle = view.findViewById(nl.galnolix.galnolix.R.id.subtotal_excl_vat_title);
        subtotalExclVatValue = view.findViewById(nl.galnolix.galnolix.R.id.subtotal_excl_vat_value);
        vatValuesRecyclerView = view.findViewById(nl.galnolix.galnolix.R.id.vat_values_recyclerview);
        totalDivider = view.findViewById(nl.galnolix.galnolix.R.id.divider2);
        totalTitle = view.findViewById(nl.galnolix.galnolix.R.id.total_title);
        totalInclVatSubtitle = view.findViewById(nl.galnolix.galnolix.R.id.total_incl_vat_subtitle);
        totalValue = view.findViewById(nl.galnolix.galnolix.R.id.total_value);

        progressBar = view.findViewById(nl.galnolix.galnolix.R.id.progress_bar);

        // Set texts
        Context context = inflater.getContext();
        // The root background follows the app configuration rather than the layout file.
        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        backButton.setImageResource(nl.galnolix.galnolix.R.drawable.icon_triangular_left);

        // The comment block appears only on order page layouts other than ORDERPAGE_1 and
        // ORDERPAGE_3; showOrderHeader still fills commentText in every layout.
        if (AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_1 || AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_3) {
            commentTitle.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
        } else {
            commentTitle.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
        }

        context = inflater.getContext();
        toolbarTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.order_details));
        actionTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.toolbar_close_button));
        subtotalExclVatTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.subtotal_excl_vat_checkout));
        totalTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.total_incl_vat_checkout));
        infoTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.information));
        deliveryAddressTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.delivery_address));
        billingAddressTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.billing_address));
        overviewTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.overview));
        commentTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.order_comment_header));
        deliveryTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.delivery_handling));
        discountTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.discount));

        // A restored or retained order is drawn straight away; otherwise the header, totals and
        // address sections are drawn in their empty state so no layout placeholder text shows
        // before the request completes.
        if (loadedOrder != null) {
            showOrder(loadedOrder);
        } else {
            showOrderHeader(null, null);
            showTotals(null);
            showAddresses(null, null);
        }

        // Set-up action
        actionTitle.setVisibility(View.GONE);
        // The action title receives a typeface even though it was hidden above, which keeps it
        // consistent if it is made visible later.
        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        infoTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        dateView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        orderNumberView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        paymentStatusView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        shippingStatusView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryAddressTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        deliveryCompanyNameView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryFullNameView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryAddressLine1View.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryAddressLine2View.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryCountryView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryPhoneView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingAddressTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        billingCompanyNameView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingFullNameView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingAddressLine1View.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingAddressLine2View.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingCountryView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        billingPhoneView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        overviewTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        commentTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        commentText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        deliveryValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        discountTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        discountValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        subtotalExclVatTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        subtotalExclVatValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        totalTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        totalInclVatSubtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        totalValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        // Setup list of products
        ArrayList<OrderProduct> orderProducts = new ArrayList<OrderProduct>();
        // The products adapter starts from a copy of the loaded products, or from an empty list;
        // showOrder later refills that same adapter list in place.
        if (loadedOrder != null && loadedOrder.getProducts() != null) {
            orderProducts.addAll(loadedOrder.getProducts());
        }
        // The fragment passes itself to the adapter, which reports shown rows back through
        // onAdapterItemShown.
        productsAdapter = new OrderProductsAdapter(orderProducts, this);
        productsAdapter.setHasStableIds(true);
        orderProductsRecyclerView.setAdapter(productsAdapter);
        // Item animations are disabled so the full-list refresh done with notifyDataSetChanged
        // redraws without change animations.
        orderProductsRecyclerView.setItemAnimator(null);
        UiUtils.setupRecyclerView(RecyclerView.VERTICAL, orderProductsRecyclerView);
        DividerStyle dividerStyle = DividerStyle.DEFAULT;
        // Rows are separated with the default divider style, which uses the same size value for
        // both size arguments.
        orderProductsRecyclerView.addItemDecoration(new DividerDecoration(context, dividerStyle.color, dividerStyle.size, dividerStyle.size));

        // Setup list of VAT values
        ArrayList<TaxAmount> orderTaxAmounts = new ArrayList<TaxAmount>();
        // The VAT list follows the same pattern as the products: an initial copy here, then an
        // in-place refill in showTotals.
        if (loadedOrder != null && loadedOrder.getTaxAmounts() != null) {
            orderTaxAmounts.addAll(loadedOrder.getTaxAmounts());
        }
        vatValuesAdapter = new VatRateAdapter(orderTaxAmounts);
        vatValuesAdapter.setHasStableIds(true);
        vatValuesRecyclerView.setAdapter(vatValuesAdapter);
        vatValuesRecyclerView.setItemAnimator(null);
        UiUtils.setupRecyclerView(RecyclerView.VERTICAL, vatValuesRecyclerView);

        // Set listeners
        backButton.setOnClickListener((View v) -> getActivity().onBackPressed());

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // The host reference is dropped so the detached fragment does not keep the activity alive.
        listener = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Cancelling here means a response never arrives for a paused fragment; onResume issues a
        // new request while loadedOrder is still null.
        if (orderRequest != null) {
            // Stop requesting current order
            orderRequest.cancel();
        }

        // Both snackbars are indefinite-style prompts with a retry action, so they must be
        // dismissed explicitly when the screen leaves the foreground.
        if (noConnectionSnackbar != null) {
            noConnectionSnackbar.dismiss();
        }

        if (requestErrorSnackbar != null) {
            requestErrorSnackbar.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Resuming always re-renders or reloads, so a request cancelled in onPause is restarted on
        // the next resume.
        if (loadedOrder != null) { // Order data is already there
            showOrder(loadedOrder);
        } else { // Load order as usual
            // The three ids come from the arguments or saved state and from Preferences; a null
            // customer id or identifier is passed through unchanged.
            loadOrder(orderId, customerId, customerIdentifier);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedState) {
        // Store varying aspects which need to be stored
        savedState.putInt("openedItemAdapterPosition", openedItemPosition);
        // The key names must match the ones read in onCreate, including
        // "openedItemAdapterPosition" for openedItemPosition and "isProductWasOpened" for
        // productWasOpened.
        savedState.putBoolean("isProductWasOpened", productWasOpened.get());
        savedState.putBoolean("postponedEnterTransitionStarted", postponedEnterTransitionStarted.get());

        // Store the base info about the order
        savedState.putString("orderId", orderId);
        // The ids are saved so a recreated fragment can reload the order even when loadedOrder is
        // null.
        savedState.putString("customerId", customerId);
        savedState.putString("customerIdentifier", customerIdentifier);

        // Store order data
        savedState.putParcelable("loadedOrder", loadedOrder);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        // The transition is postponed only when every condition holds: a product was opened, the
        // product loader is animated with ANIMATION_2 and fast loading is on, and the order has at
        // least one product to show.
        super.onViewStateRestored(savedInstanceState);
        if (productWasOpened.get()) {
            if (AppConfig.isProductLoaderAnimated() && AppConfig.getProductAnimationStyle() == AnimationType.ANIMATION_2 && AppConfig.isProductEnableFastLoading()) {
                if (loadedOrder != null && loadedOrder.getProducts() != null && !loadedOrder.getProducts().isEmpty()) {
                    // Waiting on an empty product list would never release the transition, because
                    // onAdapterItemShown would never be called for a row.
                    postponeEnterTransition();
                }
            }
        }
    }

    @Override
    public final void onAdapterItemShown(int position) {
        // Only the row at openedItemPosition may release the transition; calls for other rows
        // return without changing any state.
        if (openedItemPosition != position) {
            return;
        }
        // getAndSet marks the transition as started before anything else, so a second call for the
        // same row returns here even if the first call is still running.
        if (postponedEnterTransitionStarted.getAndSet(true)) {
            return;
        }
        // When no product was opened the flag stays false and the call ends here;
        // postponedEnterTransitionStarted is still set to true, so later calls for this view also
        // return early.
        if (!productWasOpened.getAndSet(false)) {
            return;
        }

        // Releases the enter transition that onViewStateRestored postponed.
        startPostponedEnterTransition();
    }

    /**
     * Load the order from the backend service.
     *
     * @param orderId            Order ID to load
     * @param customerId         Stored customer id
     * @param customerIdentifier Stored customer identifier
     */
    public final void loadOrder(String orderId, String customerId, String customerIdentifier) {
        // Without a network no request is made; the snackbar's retry action calls loadOrder again
        // with the same ids, which repeats this check.
        if (!ApptonizeApplication.instance.isNetworkAvailable()) {
            // Show a snackbar to the user with a retry
            noConnectionSnackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_no_connection), -2);
            noConnectionSnackbar.setAction(ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_retry), (View view) -> loadOrder(orderId, customerId, customerIdentifier));
            noConnectionSnackbar.show();

            // Now stop processing request at all
            return;
        }

        // Show progress at anytime it was hidden before
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            // The content stays hidden while loading and is only toggled when the progress bar is
            // not already visible, so repeated retries do not flicker the layout.
            orderScrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // Request the order
        orderRequest = ApiClient.getService(0, false).getOrder(orderId, customerId, customerIdentifier);
        // The result callback receives this fragment and the same ids, which lets it retry through
        // showRequestErrorWithRetry with identical arguments.
        orderRequest.enqueue(new ResultCallback2(this, orderId, customerId, customerIdentifier, 1));
    }

    /**
     * Renders a fully loaded order into every section. The order must be non-null: the header and
     * totals helpers accept null, but the address call below dereferences the order directly.
     */
    public final void showOrder(Order order) {
        //Format date for showing
        String formattedDate = null;
        try {
            // The stored date is parsed as an ISO-like timestamp with a numeric zone offset,
            // keeping that offset, and is then printed as day, full month name and year in the
            // default locale.
            DateTime parsed = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").withOffsetParsed().parseDateTime(order.getDateAdd());
            formattedDate = DateTimeFormat.forPattern("d MMMM, yyyy").print(parsed);
        } catch (UnsupportedOperationException | IllegalArgumentException | NullPointerException e) {
            // A missing or malformed date leaves formattedDate null, and the header then shows the
            // date label with an empty value instead of failing.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // The header, totals and addresses are drawn before the product list so that every section
        // reflects the same order.
        showOrderHeader(formattedDate, order);
        showTotals(order);
        showAddresses(order.getDeliveryAddress(), order.getBillingAddress());

        // Fill products adapter
        ArrayList<OrderProduct> products = order.getProducts();
        // The adapter's own list is cleared and refilled rather than replaced, because the adapter
        // keeps its reference to the list passed at construction.
        ArrayList items = productsAdapter.items;
        items.clear();
        if (products != null) {
            items.addAll(products);
        }
        productsAdapter.notifyDataSetChanged();
    }

    /**
     * Delivery and billing sections are independent; a null address hides its whole block, and
     * when both addresses are equal only the delivery block is shown, under a combined title.
     */
    public final void showAddresses(Address deliveryAddress, Address billingAddress) {
        // Hiding happens first so that an earlier call with a non-null address does not leave
        // stale rows visible.
        if (deliveryAddress == null) {
            deliveryAddressTitle.setVisibility(View.GONE);
            deliveryCompanyNameView.setVisibility(View.GONE);
            deliveryFullNameView.setVisibility(View.GONE);
            deliveryAddressLine1View.setVisibility(View.GONE);
            deliveryAddressLine2View.setVisibility(View.GONE);
            deliveryCountryView.setVisibility(View.GONE);
            deliveryPhoneView.setVisibility(View.GONE);
        }

        if (billingAddress == null) {
            billingAddressTitle.setVisibility(View.GONE);
            billingCompanyNameView.setVisibility(View.GONE);
            billingFullNameView.setVisibility(View.GONE);
            billingAddressLine1View.setVisibility(View.GONE);
            billingAddressLine2View.setVisibility(View.GONE);
            billingCountryView.setVisibility(View.GONE);
            billingPhoneView.setVisibility(View.GONE);
        }

        if (deliveryAddress != null) {
            // The title is reset on every call because a previous call may have switched it to the
            // combined delivery and billing title.
            deliveryAddressTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.delivery_address));
            deliveryCompanyNameView.setText(deliveryAddress.getCompanyName());
            deliveryFullNameView.setText(deliveryAddress.getNameFormatted());
            deliveryAddressLine1View.setText(String.format("%s %s%s", deliveryAddress.getStreet(), deliveryAddress.getHouseNumber(), deliveryAddress.getExtension() == null ? "" : " " + deliveryAddress.getExtension()));

            String regionName = SnackbarFactory.getRegionName(deliveryAddress.getRegionCode());
            if (AppConfig.getShopType2() == PlatformType.SHOPIFY && regionName != null) {
                deliveryAddressLine2View.setText(String.format("%s %s, %s", deliveryAddress.getZipCode(), deliveryAddress.getCity(), regionName));
            } else {
                deliveryAddressLine2View.setText(String.format("%s %s", deliveryAddress.getZipCode(), deliveryAddress.getCity()));
            }

            deliveryCountryView.setText(SnackbarFactory.getCountryName(deliveryAddress.getCountryCode()));
            deliveryPhoneView.setText(deliveryAddress.getPhone());

            deliveryAddressTitle.setVisibility(View.VISIBLE);
            // The company row needs the config flag and a non-blank company name; a name of only
            // spaces counts as blank after trim.
            deliveryCompanyNameView.setVisibility(AppConfig.isAddCompanyNameToDeliveryAddress2() && deliveryAddress.getCompanyName() != null && !deliveryAddress.getCompanyName().trim().isEmpty() ? View.VISIBLE : View.GONE);
            deliveryFullNameView.setVisibility(View.VISIBLE);
            deliveryAddressLine1View.setVisibility(View.VISIBLE);
            deliveryAddressLine2View.setVisibility(View.VISIBLE);
            deliveryCountryView.setVisibility(View.VISIBLE);
            // Phone numbers are shown only on SHOPIFY shops, although the text is always filled
            // in.
            deliveryPhoneView.setVisibility(AppConfig.getShopType2() == PlatformType.SHOPIFY ? View.VISIBLE : View.GONE);
        }

        // Equality uses Address.equals; when it reports true the billing block is hidden and the
        // delivery title is relabelled as the combined address.
        if (deliveryAddress != null && billingAddress != null && deliveryAddress.equals(billingAddress)) {
            deliveryAddressTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.delivery_billing_address));

            billingAddressTitle.setVisibility(View.GONE);
            billingCompanyNameView.setVisibility(View.GONE);
            billingFullNameView.setVisibility(View.GONE);
            billingAddressLine1View.setVisibility(View.GONE);
            billingAddressLine2View.setVisibility(View.GONE);
            billingCountryView.setVisibility(View.GONE);
            billingPhoneView.setVisibility(View.GONE);

        } else if (billingAddress != null) {
            // A billing address is drawn with the same formatting rules as the delivery address.
            billingCompanyNameView.setText(billingAddress.getCompanyName());
            billingFullNameView.setText(billingAddress.getNameFormatted());
            billingAddressLine1View.setText(String.format("%s %s%s", billingAddress.getStreet(), billingAddress.getHouseNumber(), billingAddress.getExtension() != null ? (" " + billingAddress.getExtension()) : ""));

            String regionName = SnackbarFactory.getRegionName(billingAddress.getRegionCode());
            if (AppConfig.getShopType2() == PlatformType.SHOPIFY && regionName != null) {
                billingAddressLine2View.setText(String.format("%s %s, %s", billingAddress.getZipCode(), billingAddress.getCity(), regionName));
            } else {
                billingAddressLine2View.setText(String.format("%s %s", billingAddress.getZipCode(), billingAddress.getCity()));
            }

            billingCountryView.setText(SnackbarFactory.getCountryName(billingAddress.getCountryCode()));
            billingPhoneView.setText(billingAddress.getPhone());

            billingAddressTitle.setVisibility(View.VISIBLE);
            // Unlike the delivery block, the billing company row also requires a SHOPIFY shop in
            // addition to the config flag and a non-blank name.
            billingCompanyNameView.setVisibility(AppConfig.getShopType2() == PlatformType.SHOPIFY && AppConfig.isAddCompanyNameToDeliveryAddress2() && billingAddress.getCompanyName() != null && !billingAddress.getCompanyName().trim().isEmpty() ? View.VISIBLE : View.GONE);
            billingFullNameView.setVisibility(View.VISIBLE);
            billingAddressLine1View.setVisibility(View.VISIBLE);
            billingAddressLine2View.setVisibility(View.VISIBLE);
            billingCountryView.setVisibility(View.VISIBLE);
            billingPhoneView.setVisibility(AppConfig.getShopType2() == PlatformType.SHOPIFY ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each row is written as "label: value" with an empty value when no data is present, so a null
     * order still produces labelled rows.
     */
    public final void showOrderHeader(String formattedDate, Order order) {
        dateView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.date), formattedDate != null ? formattedDate : ""));
        orderNumberView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.order_number), (order != null && order.getOrderNumber() != null) ? order.getOrderNumber() : ""));

        // If payment status is parsed successfully, show parsed/translated payment status
        if (order != null && order.getPaymentStatusParsed() != null) {
            // Status text is chosen in order: the parsed status's textCode, then the raw status
            // string, then empty.
            paymentStatusView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.payment_status), order.getPaymentStatusParsed().textCode()));
            // If it wasn't, show direct payment status when available
        } else if (order != null && order.getPaymentStatus() != null) {
            paymentStatusView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.payment_status), order.getPaymentStatus()));
            // Lastly show an empty payment status
        } else {
            paymentStatusView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.payment_status), ""));
        }

        // If shipping status is parsed successfully, show parsed/translated shipping status
        if (order != null && order.getShippingStatusParsed() != null) {
            shippingStatusView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.shippingstatus_status), order.getShippingStatusParsed().textCode()));
            // If it wasn't, show direct shipping status when available
        } else if (order != null && order.getShippingStatus() != null) {
            shippingStatusView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.shippingstatus_status), order.getShippingStatus()));
            // Lastly show an empty shipping status
        } else {
            shippingStatusView.setText(String.format("%s: %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.shippingstatus_status), ""));
        }

        // The comment text is filled in every layout; whether it is visible is decided once in
        // onCreateView.
        commentText.setText(order != null && order.getUserComments() != null ? order.getUserComments() : "");
    }

    /**
     * Fills the money rows; a null order shows zero amounts, no discount and no VAT lines.
     */
    public final void showTotals(Order order) {
        // A null order is formatted as a price of 0 rather than leaving the previous value in
        // place.
        deliveryValue.setText(UiUtils.formatPrice(order == null ? 0 : order.getDeliveryCostsRespectVat()));

        // The discount rows appear only for a non-zero discount; a negative amount still counts as
        // non-zero and is shown.
        if (order != null && order.getDiscountAmountRespectVat() != 0) {
            discountValue.setText(UiUtils.formatPrice(order.getDiscountAmountRespectVat()));
            discountTitle.setVisibility(View.VISIBLE);
            discountValue.setVisibility(View.VISIBLE);
        } else {
            discountTitle.setVisibility(View.GONE);
            discountValue.setVisibility(View.GONE);
        }

        // ORDERPAGE_3 and ORDERPAGE_4 use a compact total: no subtotal, VAT list or divider, and
        // at most one VAT figure in the subtitle.
        if (AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_3 || AppConfig.getOrderPageLayout() == OrderPageType.ORDERPAGE_4) {
            subtotalExclVatContainer.setVisibility(View.GONE);
            vatValuesRecyclerView.setVisibility(View.GONE);
            totalDivider.setVisibility(View.GONE);
            totalTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.total));
            // Only the first tax amount is used, and only when it is above zero; a list whose
            // first entry is 0 shows no subtitle even if later entries are positive.
            if (order != null && order.getTaxAmounts() != null && !order.getTaxAmounts().isEmpty() && order.getTaxAmounts().get(0).getTaxAmount() > 0) {
                totalInclVatSubtitle.setText(String.format("%s %s %s", ResourceUtils.getString(nl.galnolix.galnolix.R.string.incl), UiUtils.formatPrice(order.getTaxAmounts().get(0).getTaxAmount()), ResourceUtils.getString(nl.galnolix.galnolix.R.string.vat_cart)));
                totalInclVatSubtitle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the subtitle's space, so the total row does not
                // shift between orders with and without VAT.
                totalInclVatSubtitle.setVisibility(View.INVISIBLE);
            }
        } else {
            // Other layouts show the excl. VAT subtotal plus a VAT line for each tax amount, and
            // keep the subtitle invisible because the title already reads incl. VAT.
            subtotalExclVatContainer.setVisibility(View.VISIBLE);
            totalDivider.setVisibility(View.VISIBLE);
            totalInclVatSubtitle.setVisibility(View.INVISIBLE);
            subtotalExclVatValue.setText(UiUtils.formatPrice(order == null ? 0 : order.getSubtotalAmountExclVat()));
            totalTitle.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.total_incl_vat_checkout));

            // The VAT list is refilled in place in the adapter's list; an absent or empty list
            // hides the recycler view instead.
            if (order != null && order.getTaxAmounts() != null && !order.getTaxAmounts().isEmpty()) {
                vatValuesRecyclerView.setVisibility(View.VISIBLE);
                ArrayList<TaxAmount> taxAmounts = order.getTaxAmounts();
                ArrayList items = vatValuesAdapter.items;
                items.clear();
                if (taxAmounts != null) {
                    items.addAll(taxAmounts);
                }
                vatValuesAdapter.notifyDataSetChanged();
            } else {
                vatValuesRecyclerView.setVisibility(View.GONE);
            }
        }

        // The total is always set, as 0 for a null order.
        totalValue.setText(UiUtils.formatPrice(order != null ? order.getTotalAmountInclVat() : 0));
    }

    /**
     * Static and given the fragment explicitly, so the response callback can call it; it hides the
     * order content and offers a retry.
     */
    public static void showRequestErrorWithRetry(OrderDetailsFragment2 owner, String orderId, String customerId, String customerIdentifier) {
        // Hide the entire order as we have issues
        owner.orderScrollView.setVisibility(View.GONE);

        // Show a snackbar to the user with a retry
        owner.requestErrorSnackbar = SnackbarFactory.make(owner.coordinatorLayout, ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_request_cannot_be_processed), -2);
        // The retry reuses the ids that were passed in, so it repeats the failed request
        // unchanged, including the network check in loadOrder.
        owner.requestErrorSnackbar.setAction(ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_retry), (View view) -> owner.loadOrder(orderId, customerId, customerIdentifier));
        owner.requestErrorSnackbar.show();
    }
}
