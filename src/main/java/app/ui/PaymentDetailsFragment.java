/*
 * Runs the payment step of checkout, showing either an embedded web page for a payment URL or a
 * list of payment methods with a pay button. Which one is shown depends on useWebviewPayment and a
 * non-blank paymentUrl, checked the same way in onCreateView and onResume. State comes from the
 * newInstance arguments or, after recreation, from the saved-instance bundle under the same keys.
 * onResume starts the loading, and the Call fields, snackbars, web view and handler it touches are
 * cancelled or dismissed again in onPause. Without a connection, each loader shows an indefinite
 * snackbar whose retry listener calls back into this fragment with the same arguments.
 */
package app.ui;

import app.adapter.ClickHandler;
import app.codec.ImageUrlResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.ui.DeliveryMethodAdapter;
import callbacks.CheckoutHost;
import callbacks.PaymentMethodListener;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.snackbar.SnackbarFactory;
import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;
import orders.PaymentStatus;
import resources.ResourceUtils;
import retrofit2.Call;
import app.codec.ApiClient;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.codec.IconResources;

/**
 * The method adapter is built with this class as its PaymentMethodListener. Fields are public and
 * some are written from outside instance methods, for example showPaymentMethodsError stores its
 * snackbar in paymentMethodsSnackbar.
 */
public class PaymentDetailsFragment extends Fragment implements PaymentMethodListener {
    public static final int ZERO_CODE = 0;

    /**
     * Set from the activity in onAttach and cleared in onDetach. onCreateView also casts it to
     * MainActivity, so the hosting activity must be both types and the fragment must still be
     * attached.
     */
    @Nullable
    public CheckoutHost host;

    /**
     * Holds the hosting activity, not a fragment manager. onCreateView relies on it being set to
     * reach getSupportFragmentManager for the adapter.
     */
    @Nullable
    public FragmentActivity fragmentManager;

    /**
     * Holds the payment methods request started by loadPaymentDetails, so onPause can cancel it.
     */
    @Nullable
    public Call statusCall;

    /**
     * Holds the createPayment request from loadPaymentStatus.
     */
    @Nullable
    public Call paymentCall;

    /**
     * Cancelled in onPause together with the other calls when it is non-null.
     */
    @Nullable
    public Call pendingCall;

    /**
     * Shared by pollPaymentStatus and loadSubmittedPayment. Each new request overwrites the
     * reference, so onPause cancels only the most recent one.
     */
    @Nullable
    public Call paymentStatusCall;

    /**
     * Shared by every loader's offline branch, so only the latest no-connection snackbar is kept
     * for dismissal.
     */
    @Nullable
    public Snackbar noConnectionSnackbar;

    /**
     * Written by showPaymentStatusError and dismissed in onPause.
     */
    @Nullable
    public Snackbar requestErrorSnackbar;

    /**
     * Written by showPaymentMethodsError and dismissed in onPause.
     */
    @Nullable
    public Snackbar paymentMethodsSnackbar;

    /**
     * Created in onCreateView with an empty list and made selectable.
     */
    @Nullable
    public DeliveryMethodAdapter paymentMethodAdapter;

    // View references
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout parentLayout;
    public ImageButton backButton;
    public TextView toolbarTitle;
    public TextView actionTitle;
    public WebView paymentWebView;
    public LinearProgressIndicator paymentWebViewProgressBar;
    public NestedScrollView paymentDetailsScrollView;
    public LinearLayout navigationContainer;
    public TextView orderNavigation;
    public TextView paymentNavigation;
    public TextView confirmationNavigation;
    public LinearLayout paymentMethodTitleContainer;
    public TextView paymentMethodTitle;
    public ImageView padlockIcon;
    public TextView toChargeTitle;
    public RecyclerView paymentMethodRecyclerView;
    public CircularProgressIndicator paymentMethodProgressBar;
    /**
     * While payProgressBar is visible, this button has empty text and does not take clicks.
     * resetPayButton restores both.
     */
    public Button payButton;
    public CircularProgressIndicator payProgressBar;

    /**
     * Created lazily by scheduleStatusCheck. onPause removes every callback and message posted to
     * it.
     */
    @Nullable
    public Handler handler;

    /**
     * Selects the web page branch only when paymentUrl is also non-blank after trimming.
     */
    public boolean useWebviewPayment;
    public String paymentUrl;
    /**
     * Shown in toChargeTitle after formatting by UiUtils.formatPrice.
     */
    public double paymentAmount;
    public String purchaseOrderId;
    public String paymentOrderId;
    public String paymentMethodId;
    public String purchaseOrderIdentifier;

    /**
     * Not taken from the arguments, so a new instance starts with false. Outside the web branch,
     * true makes onResume fetch the payment status instead of the method list.
     */
    public boolean isOrderSubmitted = false;

    /**
     * A PAID or CANCELLED value stops onResume from scheduling further status checks.
     */
    @Nullable
    public PaymentStatus receivedPaymentStatus;

    /**
     * Copied into preferences by loadPaymentWebPage.
     */
    public long paymentLeavingTimeMs = 0L;

    /**
     * When true, onResume does not reload the payment page and passes the flag on to the scheduled
     * status check. It is saved under the key "isPaymentBankAppWasOpened", which differs from the
     * field name, so save and restore must keep using that key.
     */
    public boolean isPaymentBankAppOpened = false;

    /** Other names of the method list's progress bar and list, the details, the button's row and the web view (PaymentCallback). */
    public View methodsLoadingView, methodsContainer, paymentMethodsLayout, buttonLayout, webViewLayout;

    /**
     * Delegates to resetPayButton, so nothing changes when the pay progress bar is already gone.
     */
    public static void hideProgress(PaymentDetailsFragment fragment) {
        resetPayButton(fragment);
    }

    @Override
    public final void onAttach(@NonNull final Context context) {
        // fragmentManager is assigned before the cast, so it is already set even when the cast
        // below fails.
        super.onAttach(context);

        fragmentManager = getActivity();

        // A hosting activity that does not implement CheckoutHost is recorded to Crashlytics. The
        // exception is then rethrown with the activity's class name, so attaching fails instead of
        // leaving host unset.
        try {
            host = (CheckoutHost) getActivity();
        } catch (@NonNull final ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            throw new ClassCastException(getActivity().toString() + " must implement " + CheckoutHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        // Saved state takes priority, and the early return means the arguments are not read again
        // after recreation.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            useWebviewPayment = savedInstanceState.getBoolean("useWebviewPayment");
            paymentUrl = savedInstanceState.getString("paymentUrl");
            paymentAmount = savedInstanceState.getDouble("paymentAmount");
            purchaseOrderId = savedInstanceState.getString("purchaseOrderId");
            purchaseOrderIdentifier = savedInstanceState.getString("purchaseOrderIdentifier");
            isOrderSubmitted = savedInstanceState.getBoolean("isOrderSubmitted");
            paymentLeavingTimeMs = savedInstanceState.getLong("paymentLeavingTimeMs");
            paymentOrderId = savedInstanceState.getString("paymentOrderId");
            paymentMethodId = savedInstanceState.getString("paymentMethodId");
            // getSerializable yields null when nothing was stored, and the cast accepts null, so
            // an absent status restores as null.
            receivedPaymentStatus = (PaymentStatus) savedInstanceState.getSerializable("receivedPaymentStatus");
            isPaymentBankAppOpened = savedInstanceState.getBoolean("isPaymentBankAppWasOpened");
            return;
        }

        // A fresh instance must come with arguments, as newInstance provides; otherwise creation
        // fails here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("getArguments() == null");
        }

        // Only seven values come from the arguments. isOrderSubmitted, paymentMethodId,
        // receivedPaymentStatus and isPaymentBankAppOpened keep their defaults on a fresh start.
        useWebviewPayment = getArguments().getBoolean("useWebviewPayment");
        paymentUrl = getArguments().getString("paymentUrl");
        paymentAmount = getArguments().getDouble("paymentAmount");
        paymentLeavingTimeMs = getArguments().getLong("paymentLeavingTimeMs");
        paymentOrderId = getArguments().getString("paymentOrderId");
        purchaseOrderId = getArguments().getString("purchaseOrderId");
        purchaseOrderIdentifier = getArguments().getString("purchaseOrderIdentifier");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // Throws if host is null or is not a MainActivity, so this needs an attached MainActivity
        // host.
        final MainActivity activity = (MainActivity) host;

        UiUtils.setupActivityBars(activity, false, false, 1);

        activity.setNavigationSelection(-1L, null);
        activity.updateTabSelection(null);

        final View view = inflater.inflate(R.layout.fragment_payment_details, container, false);

        // Looked up in the activity, not in the inflated view. Every snackbar in this class is
        // anchored to this coordinator layout.
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        parentLayout = view.findViewById(R.id.parent_layout);
        backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        paymentWebView = view.findViewById(R.id.payment_web_view);
        paymentWebViewProgressBar = view.findViewById(R.id.payment_webview_progress_bar);
        paymentDetailsScrollView = view.findViewById(R.id.payment_details_scroll_view);
        navigationContainer = view.findViewById(R.id.navigation_container);
        orderNavigation = view.findViewById(R.id.order_navigation);
        paymentNavigation = view.findViewById(R.id.payment_navigation);
        confirmationNavigation = view.findViewById(R.id.confirmation_navigation);
        paymentMethodTitleContainer = view.findViewById(R.id.payment_method_title_container);
        paymentMethodTitle = view.findViewById(R.id.payment_method_title);
        padlockIcon = view.findViewById(R.id.padlock_icon);
        toChargeTitle = view.findViewById(R.id.to_charge_title);
        paymentMethodRecyclerView = view.findViewById(R.id.payment_method_recyclerview);
        paymentMethodProgressBar = view.findViewById(R.id.payment_method_progress_bar);
        payButton = view.findViewById(R.id.pay);
        payProgressBar = view.findViewById(R.id.pay_progress_bar);
        // These aliases point at the same views under other names. buttonLayout is the pay
        // button's parent view, so the layout must keep the button inside a parent View.
        methodsLoadingView = paymentMethodProgressBar;
        methodsContainer = paymentMethodRecyclerView;
        paymentMethodsLayout = paymentDetailsScrollView;
        buttonLayout = (View) payButton.getParent();
        webViewLayout = paymentWebView;

        final Context context = inflater.getContext();

        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        backButton.setImageResource(IconResources.getNavigationIcon());

        // Styles 2 through 41 pick the drawable with the same number. Any other value, such as 1,
        // 0 or 42, falls to the default ic_padlock1; for example, style 7 gives ic_padlock7.
        switch (AppConfig.getPadlockStyle()) {
            case 2:
                padlockIcon.setImageResource(R.drawable.ic_padlock2);
                break;

            case 3:
                padlockIcon.setImageResource(R.drawable.ic_padlock3);
                break;

            case 4:
                padlockIcon.setImageResource(R.drawable.ic_padlock4);
                break;

            case 5:
                padlockIcon.setImageResource(R.drawable.ic_padlock5);
                break;

            case 6:
                padlockIcon.setImageResource(R.drawable.ic_padlock6);
                break;

            case 7:
                padlockIcon.setImageResource(R.drawable.ic_padlock7);
                break;

            case 8:
                padlockIcon.setImageResource(R.drawable.ic_padlock8);
                break;

            case 9:
                padlockIcon.setImageResource(R.drawable.ic_padlock9);
                break;

            case 10:
                padlockIcon.setImageResource(R.drawable.ic_padlock10);
                break;

            case 11:
                padlockIcon.setImageResource(R.drawable.ic_padlock11);
                break;

            case 12:
                padlockIcon.setImageResource(R.drawable.ic_padlock12);
                break;

            case 13:
                padlockIcon.setImageResource(R.drawable.ic_padlock13);
                break;

            case 14:
                padlockIcon.setImageResource(R.drawable.ic_padlock14);
                break;

            case 15:
                padlockIcon.setImageResource(R.drawable.ic_padlock15);
                break;

            case 16:
                padlockIcon.setImageResource(R.drawable.ic_padlock16);
                break;

            case 17:
                padlockIcon.setImageResource(R.drawable.ic_padlock17);
                break;

            case 18:
                padlockIcon.setImageResource(R.drawable.ic_padlock18);
                break;

            case 19:
                padlockIcon.setImageResource(R.drawable.ic_padlock19);
                break;

            case 20:
                padlockIcon.setImageResource(R.drawable.ic_padlock20);
                break;

            case 21:
                padlockIcon.setImageResource(R.drawable.ic_padlock21);
                break;

            case 22:
                padlockIcon.setImageResource(R.drawable.ic_padlock22);
                break;

            case 23:
                padlockIcon.setImageResource(R.drawable.ic_padlock23);
                break;

            case 24:
                padlockIcon.setImageResource(R.drawable.ic_padlock24);
                break;

            case 25:
                padlockIcon.setImageResource(R.drawable.ic_padlock25);
                break;

            case 26:
                padlockIcon.setImageResource(R.drawable.ic_padlock26);
                break;

            case 27:
                padlockIcon.setImageResource(R.drawable.ic_padlock27);
                break;

            case 28:
                padlockIcon.setImageResource(R.drawable.ic_padlock28);
                break;

            case 29:
                padlockIcon.setImageResource(R.drawable.ic_padlock29);
                break;

            case 30:
                padlockIcon.setImageResource(R.drawable.ic_padlock30);
                break;

            case 31:
                padlockIcon.setImageResource(R.drawable.ic_padlock31);
                break;

            case 32:
                padlockIcon.setImageResource(R.drawable.ic_padlock32);
                break;

            case 33:
                padlockIcon.setImageResource(R.drawable.ic_padlock33);
                break;

            case 34:
                padlockIcon.setImageResource(R.drawable.ic_padlock34);
                break;

            case 35:
                padlockIcon.setImageResource(R.drawable.ic_padlock35);
                break;

            case 36:
                padlockIcon.setImageResource(R.drawable.ic_padlock36);
                break;

            case 37:
                padlockIcon.setImageResource(R.drawable.ic_padlock37);
                break;

            case 38:
                padlockIcon.setImageResource(R.drawable.ic_padlock38);
                break;

            case 39:
                padlockIcon.setImageResource(R.drawable.ic_padlock39);
                break;

            case 40:
                padlockIcon.setImageResource(R.drawable.ic_padlock40);
                break;

            case 41:
                padlockIcon.setImageResource(R.drawable.ic_padlock41);
                break;

            default:
                padlockIcon.setImageResource(R.drawable.ic_padlock1);
                break;
        }

        // The step navigation is hidden for the WEBVIEW checkout method on any platform, and for
        // SHOPIFY with BROWSER, CUSTOM_TAB or INVOICE_CONFIRM. In every other case it stays
        // visible.
        if (AppConfig.getCheckoutMethod() == CheckoutMethod.WEBVIEW || (AppConfig.getPlatformType() == PlatformType.SHOPIFY &&
                (AppConfig.getCheckoutMethod() == CheckoutMethod.BROWSER || AppConfig.getCheckoutMethod() == CheckoutMethod.CUSTOM_TAB ||
                        AppConfig.getCheckoutMethod() == CheckoutMethod.INVOICE_CONFIRM))) {
            navigationContainer.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paymentMethodTitleContainer.getLayoutParams();
            // With the navigation hidden, the title container's top margin is set to zero. Left,
            // right and bottom margins keep their current values.
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
            paymentMethodTitleContainer.setLayoutParams(params);
        } else {
            navigationContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paymentMethodTitleContainer.getLayoutParams();
            // With the navigation shown, the top margin becomes activity_vertical_margin,
            // converted from a dimension to whole pixels by the int cast.
            int verticalMargin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
            params.setMargins(params.leftMargin, verticalMargin, params.rightMargin, params.bottomMargin);
            paymentMethodTitleContainer.setLayoutParams(params);
        }

        final Context fragmentContext = getContext();

        // This matches the test in onResume. A paymentUrl of "   " trims to empty, so the method
        // list is shown instead of the web view.
        if (useWebviewPayment && (paymentUrl != null && !paymentUrl.trim().isEmpty())) {
            paymentDetailsScrollView.setVisibility(View.GONE);
            paymentWebViewProgressBar.setVisibility(View.GONE);
            paymentWebView.setVisibility(View.VISIBLE);
        } else {
            paymentWebView.setVisibility(View.GONE);
            paymentWebViewProgressBar.setVisibility(View.GONE);
            paymentDetailsScrollView.setVisibility(View.VISIBLE);
        }

        toolbarTitle.setText(ResourceUtils.getString(R.string.payment_title));
        actionTitle.setText(ResourceUtils.getString(R.string.toolbar_close_button));
        confirmationNavigation.setText(ResourceUtils.getString(R.string.confirmation_title));
        paymentNavigation.setText(ResourceUtils.getString(R.string.payment_title));
        orderNavigation.setText(ResourceUtils.getString(R.string.order_title));
        // Joins the to_charge label and the formatted amount with ": ", giving the label, a colon,
        // a space and then the price.
        toChargeTitle.setText(String.format("%s: %s", ResourceUtils.getString(R.string.to_charge), UiUtils.formatPrice(paymentAmount)));
        paymentMethodTitle.setText(ResourceUtils.getString(R.string.payment_method));
        payButton.setText(ResourceUtils.getString(R.string.pay));

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        orderNavigation.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        paymentNavigation.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        confirmationNavigation.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        paymentMethodTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        toChargeTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        payButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // mutate() gives each view its own drawable state, so tinting one tab does not change
        // other drawables loaded from the same resource.
        orderNavigation.setBackground(ContextCompat.getDrawable(fragmentContext, R.drawable.icon_navigation_start).mutate());
        paymentNavigation.setBackground(ContextCompat.getDrawable(fragmentContext, R.drawable.icon_navigation_middle).mutate());
        confirmationNavigation.setBackground(ContextCompat.getDrawable(fragmentContext, R.drawable.icon_navigation_end).mutate());

        orderNavigation.getBackground().mutate().setTint(ContextCompat.getColor(fragmentContext, R.color.orderDetailsNavigationTab));
        // Only the middle payment tab gets the accent tint and accent text colour, which marks it
        // as the current step.
        paymentNavigation.getBackground().mutate().setTint(AppConfig.getAccentColor(fragmentContext));
        confirmationNavigation.getBackground().mutate().setTint(ContextCompat.getColor(fragmentContext, R.color.orderDetailsNavigationTab));

        orderNavigation.setTextColor(ContextCompat.getColor(fragmentContext, R.color.orderDetailsNavigationTabText));
        paymentNavigation.setTextColor(ContextCompat.getColor(fragmentContext, R.color.orderDetailsNavigationTabTextAccent));
        confirmationNavigation.setTextColor(ContextCompat.getColor(fragmentContext, R.color.orderDetailsNavigationTabText));

        // The adapter starts empty and receives this fragment as its listener. Building it needs
        // fragmentManager from onAttach.
        paymentMethodAdapter = new DeliveryMethodAdapter(fragmentManager.getSupportFragmentManager(), new ArrayList<>(), this);
        paymentMethodAdapter.setSelectable(true);

        paymentMethodRecyclerView.setAdapter(paymentMethodAdapter);
        // A null item animator turns off the RecyclerView's add, remove and change animations for
        // this list.
        paymentMethodRecyclerView.setItemAnimator(null);
        UiUtils.applyLinearLayoutManager(1, paymentMethodRecyclerView);

        // The codes 0 and 1 tell the shared toolbar listener class whether the back icon or the
        // close action was tapped. The pay button uses ClickHandler code 17.
        backButton.setOnClickListener(new ToolbarClickListener(this, 0));
        actionTitle.setOnClickListener(new ToolbarClickListener(this, 1));
        payButton.setOnClickListener(new ClickHandler(17, this, fragmentContext));

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        host = null;
    }

    @Override
    public final void onPause() {
        // Each field is read into a local before the null check. Only requests and snackbars that
        // were actually created get cancelled or dismissed.
        super.onPause();

        final Call localStatusCall = statusCall;

        if (localStatusCall != null) {
            localStatusCall.cancel();
        }

        final Call localPaymentCall = paymentCall;

        if (localPaymentCall != null) {
            localPaymentCall.cancel();
        }

        final Call localPendingCall = pendingCall;

        if (localPendingCall != null) {
            localPendingCall.cancel();
        }

        final Call localPaymentStatusCall = paymentStatusCall;

        if (localPaymentStatusCall != null) {
            localPaymentStatusCall.cancel();
        }

        final Snackbar localNoConnectionSnackbar = noConnectionSnackbar;

        if (localNoConnectionSnackbar != null) {
            localNoConnectionSnackbar.dismiss();
        }

        final Snackbar localPaymentMethodsSnackbar = paymentMethodsSnackbar;

        if (localPaymentMethodsSnackbar != null) {
            localPaymentMethodsSnackbar.dismiss();
        }

        final Snackbar localRequestErrorSnackbar = requestErrorSnackbar;

        if (localRequestErrorSnackbar != null) {
            localRequestErrorSnackbar.dismiss();
        }

        // Stops any page still loading in the payment web view while the fragment is not in the
        // foreground.
        final WebView localPaymentWebView = paymentWebView;

        if (localPaymentWebView != null) {
            localPaymentWebView.stopLoading();
        }

        final Handler localHandler = handler;

        if (localHandler != null) {
            // A null token removes every pending runnable and message, including status checks
            // posted by scheduleStatusCheck.
            localHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // There are three branches. The web branch reloads the page unless a bank app was opened,
        // then schedules a status check unless the status is final. The other two fetch either the
        // submitted order's status or the method list.
        if (useWebviewPayment && (paymentUrl != null && !paymentUrl.trim().isEmpty())) {
            if (!isPaymentBankAppOpened) {
                // This runs before the final-status test, so with a PAID status and no bank app
                // the page is still reloaded, but no check is scheduled.
                loadPaymentWebPage(getContext(), paymentUrl);
            }

            // No further polling once the payment reached a final state
            if (receivedPaymentStatus != null && (receivedPaymentStatus == PaymentStatus.PAID || receivedPaymentStatus == PaymentStatus.CANCELLED)) {
                return;
            }

            scheduleStatusCheck(purchaseOrderId, purchaseOrderIdentifier, isPaymentBankAppOpened);
        } else if (isOrderSubmitted) {
            loadSubmittedPayment(getContext(), purchaseOrderId, purchaseOrderIdentifier);
        } else {
            loadPaymentDetails(getContext(), purchaseOrderId, purchaseOrderIdentifier);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys here must match those read in onCreate for state to survive recreation.
        outState.putBoolean("useWebviewPayment", useWebviewPayment);
        outState.putString("paymentUrl", paymentUrl);
        outState.putDouble("paymentAmount", paymentAmount);
        outState.putString("purchaseOrderId", purchaseOrderId);
        outState.putString("purchaseOrderIdentifier", purchaseOrderIdentifier);
        outState.putBoolean("isOrderSubmitted", isOrderSubmitted);
        outState.putLong("paymentLeavingTimeMs", paymentLeavingTimeMs);
        outState.putString("paymentOrderId", paymentOrderId);
        outState.putString("paymentMethodId", paymentMethodId);
        outState.putSerializable("receivedPaymentStatus", receivedPaymentStatus);
        outState.putBoolean("isPaymentBankAppWasOpened", isPaymentBankAppOpened);
    }

    public static void showPaymentMethodsError(@NonNull final PaymentDetailsFragment fragment,
                                               @NonNull final Context context,
                                               final String orderId,
                                               final String orderIdentifier,
                                               final String[] messages) {
        // A null array shows the default error text. Otherwise the messages are joined with ",\n",
        // so {"A","B"} becomes "A" and "B" on two lines with a comma after the first.
        AppUtilsKt.makeToast(context, messages == null ? ResourceUtils.getString(R.string.error_loading_payment_methods) :
            TextUtils.join(",\n", messages)).show();

        // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
        // dismissed or its retry is used. Retry code 3 reloads the method list.
        final Snackbar snackbar = SnackbarFactory.make(fragment.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new DelegatingClickListener(fragment, context, orderId, orderIdentifier, 3));

        fragment.paymentMethodsSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * Requests the method list for the order, or offers a retry snackbar when offline.
     * PaymentCallback is given code 0 along with the order values.
     */
    public final void loadPaymentDetails(final Context context, final String orderId, final String orderIdentifier) {
        if (ApptonizeApplication.network.isConnected()) {
            final View progressBar = paymentMethodProgressBar;

            // The spinner is shown only when not already visible. The list becomes INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                paymentMethodRecyclerView.setVisibility(View.INVISIBLE);
                paymentMethodProgressBar.setVisibility(View.VISIBLE);
            }

            statusCall = ApiClient.getService(0, false).getPaymentMethods(orderId, orderIdentifier);
            statusCall.enqueue(new PaymentCallback(this, context, orderId, orderIdentifier, 0));
        } else {
            final Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            // Retry code 1 leads back to this method with the same order values.
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new DelegatingClickListener(this, context, orderId, orderIdentifier, 1));

            noConnectionSnackbar = snackbar;
            snackbar.show();
        }
    }

    /** The retry of a payment start that found no connection (DelegatingClickListener2). */
    public final void submitPaymentMethod(final Context context, final String orderId, final String orderIdentifier, final String providerId, final String methodId, final boolean isSelected, final Map options) {
        loadPaymentStatus(context, orderId, orderIdentifier, providerId, methodId, isSelected, options);
    }

    /** The retry of the payment methods request (DelegatingClickListener 1 and 3). */
    public final void showPaymentDetails(final Context context, final String orderId, final String orderIdentifier) {
        loadPaymentDetails(context, orderId, orderIdentifier);
    }

    public final void loadPaymentStatus(final Context context, final String orderId, final String orderIdentifier, final String providerId, final String methodId, final boolean isSelected, final Map options) {
        // With isSelected false the method does nothing: no request and no snackbar.
        if (isSelected) {
            if (ApptonizeApplication.network.isConnected()) {
                showPayProgress();

                // The body has four keys, for example
                // {"purchaseorderid":"12","purchaseorderidentifier":"ab","providerid":"p","methodid":"m"},
                // plus "options" when a map is given.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("purchaseorderid", orderId);
                    jsonObject.put("purchaseorderidentifier", orderIdentifier);
                    jsonObject.put("providerid", providerId);
                    jsonObject.put("methodid", methodId);

                    if (options != null) {
                        // new JSONObject(Map) copies the map's entries into a nested object under
                        // "options".
                        jsonObject.put("options", new JSONObject(options));
                    }

                } catch (JSONException throwable) {
                    UiUtils.logException(throwable);
                }

                jsonObject.toString();

                DebugLog.log();

                final String requestJson = jsonObject.toString();
                // The body is sent as UTF-8 JSON, and the Call is kept in paymentCall so onPause
                // can cancel it.
                final okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), requestJson);
                paymentCall = ApiClient.getService(0, false).createPayment(requestBody);

                final String localMethodId = methodId;
                // ResultHandler receives the chosen method id and code 3 along with the fragment.
                paymentCall.enqueue(new ResultHandler(this, context, localMethodId, 3));

                return;
            }

            final Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            // The retry listener carries every argument, so a retry repeats the same payment
            // selection.
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new DelegatingClickListener2(this, context, orderId, orderIdentifier, providerId, methodId, isSelected, options));

            noConnectionSnackbar = snackbar;
            snackbar.show();
        }
    }

    public final void loadPaymentWebPage(final Context context, final String paymentUrl) {
        // The fields are copied into locals and written to preferences before the web view is set
        // up.
        final long paymentLeavingTimeMs = this.paymentLeavingTimeMs;
        final String purchaseOrderId = this.purchaseOrderId;
        final String purchaseOrderIdentifier = this.purchaseOrderIdentifier;
        final String paymentMethodId = this.paymentMethodId;

        // Remembered so the payment can be checked later after leaving the app
        Preferences.setFlag("should_check_payment_later");
        Preferences.putLong(paymentLeavingTimeMs, "payment_leaving_time");
        Preferences.putString("purchase_order_id", purchaseOrderId);
        Preferences.putString("purchase_order_identifier", purchaseOrderIdentifier);

        // A null or blank method id removes the stored key, so no method from an earlier payment
        // stays in preferences.
        if (paymentMethodId == null || paymentMethodId.trim().isEmpty()) {
            Preferences.remove("purchase_order_payment_method");
        } else {
            Preferences.putString("purchase_order_payment_method", paymentMethodId);
        }

        DescriptionWebView.applySettings(paymentWebView);

        // When the URL cannot be resolved to a Uri, the web view is asked to load an empty string.
        final Uri uri = ImageUrlResolver.toUri(paymentUrl);
        // The one-element array gives the web view client a mutable boolean it shares with this
        // method, starting as true. links is an empty list passed the same way.
        final boolean[] shouldOverrideUrlLoading = new boolean[1];
        shouldOverrideUrlLoading[0] = true;

        final ArrayList links = new ArrayList();

        paymentWebView.setWebChromeClient(new PaymentWebChromeClient(0, this));
        paymentWebView.setWebViewClient(new LinkWebViewClient(this, shouldOverrideUrlLoading, links, context, uri));
        paymentWebView.loadUrl(uri == null ? "" : uri.toString());
    }


    /** The pay button's handler (ClickHandler 17) names it so. */
    public final void showProgress() {
        showPayProgress();
    }

    /**
     * The guard makes repeat calls harmless: text is cleared and clicks are disabled only when the
     * spinner is not already visible.
     */
    public final void showPayProgress() {
        final View progressBar = payProgressBar;

        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            payButton.setText("");
            payButton.setClickable(false);

            payProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Online, this fetches the payment status and hands it to PaymentStatusCallback with the
     * bank-app flag. Offline, StatusRetryClickListener retries with the same three values.
     */
    public final void pollPaymentStatus(final String orderId, final String orderIdentifier, final boolean bankAppWasOpened) {
        if (ApptonizeApplication.network.isConnected()) {
            paymentStatusCall = ApiClient.getService(0, false).getPaymentStatus(orderId, orderIdentifier);
            paymentStatusCall.enqueue(new PaymentStatusCallback(orderId, orderIdentifier, this, bankAppWasOpened));

            return;
        }

        final Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new StatusRetryClickListener(orderId, orderIdentifier, this, bankAppWasOpened));
        noConnectionSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * Used by onResume once an order is submitted. It shows the pay spinner, requests the status
     * through PaymentCallback with code 2, and offline offers retry code 0.
     */
    public final void loadSubmittedPayment(final Context context, final String orderId, final String orderIdentifier) {
        if (ApptonizeApplication.network.isConnected()) {
            showPayProgress();

            paymentStatusCall = ApiClient.getService(0, false).getPaymentStatus(orderId, orderIdentifier);
            paymentStatusCall.enqueue(new PaymentCallback(this, context, orderId, orderIdentifier, 2));

            return;
        }

        final Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new DelegatingClickListener(this, context, orderId, orderIdentifier, 0));

        noConnectionSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, the main thread when called
     * from onResume. Each call posts one more check to run 1000 ms later.
     */
    public final void scheduleStatusCheck(final String orderId, final String orderIdentifier, final boolean bankAppWasOpened) {
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new StatusCheckRunnable(this, bankAppWasOpened, orderId, orderIdentifier), 1000);
    }

    /**
     * This is the inverse of showPayProgress. It acts only while the spinner is not GONE, so a
     * second call changes nothing.
     */
    public static void resetPayButton(@NonNull final PaymentDetailsFragment fragment) {
        final View progressBar = fragment.payProgressBar;

        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            fragment.payProgressBar.setVisibility(View.GONE);
            fragment.payButton.setText(ResourceUtils.getString(R.string.pay));
            fragment.payButton.setClickable(true);
        }
    }

    public static void showPaymentStatusError(@NonNull final PaymentDetailsFragment fragment,
                                              @NonNull final Context context,
                                              final String orderId,
                                              final String orderIdentifier,
                                              final String[] errors) {
        // Joins errors the same way as showPaymentMethodsError, or falls back to the payment
        // status error text when errors is null.
        AppUtilsKt.makeToast(context, errors == null ? ResourceUtils.getString(R.string.error_loading_payment_status) :
            TextUtils.join(",\n", errors)).show();

        final Snackbar snackbar = SnackbarFactory.make(fragment.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        // Retry code 2 is stored with this snackbar, which is kept in requestErrorSnackbar.
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new DelegatingClickListener(fragment, context, orderId, orderIdentifier, 2));

        fragment.requestErrorSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * The set removes duplicates when one package has several matching activities. An empty list
     * gives an empty set.
     */
    public static HashSet<String> collectPackageNames(@NonNull final List<ResolveInfo> resolveInfoList) {
        final HashSet<String> result = new HashSet<String>();

        for (final ResolveInfo resolveInfo : resolveInfoList) {
            result.add(resolveInfo.activityInfo.packageName);
        }

        return result;
    }

    @NonNull
    public static PaymentDetailsFragment newInstance(final boolean useWebviewPayment, final String paymentUrl, final double paymentAmount,
                                                     final long paymentLeavingTimeMs, final String paymentOrderId, final String purchaseOrderId,
                                                     final String purchaseOrderIdentifier) {
        // The bundle keys must match those read in onCreate. Values not passed here start at their
        // field defaults.
        final PaymentDetailsFragment fragment = new PaymentDetailsFragment();
        final Bundle bundle = new Bundle();

        bundle.putBoolean("useWebviewPayment", useWebviewPayment);
        bundle.putString("paymentUrl", paymentUrl);
        bundle.putDouble("paymentAmount", paymentAmount);
        bundle.putLong("paymentLeavingTimeMs", paymentLeavingTimeMs);
        bundle.putString("paymentOrderId", paymentOrderId);
        bundle.putString("purchaseOrderId", purchaseOrderId);
        bundle.putString("purchaseOrderIdentifier", purchaseOrderIdentifier);

        fragment.setArguments(bundle);

        return fragment;
    }

    // Offers a chooser with the apps that handle the URL but are not plain browsers
    public static boolean openExternalBrowserChooser(@NonNull final PaymentDetailsFragment fragment,
                                                     @NonNull final Context context,
                                                     @NonNull final String paymentUrl) {
        final PackageManager packageManager = context.getPackageManager();
        // A bare "http" URI with an empty scheme-specific part matches apps that handle web links
        // in general, meaning ordinary browsers.
        final Intent browserIntent = new Intent()
            .setAction("android.intent.action.VIEW")
            .addCategory("android.intent.category.BROWSABLE")
            .setData(Uri.fromParts("http", "", null));
        final List<ResolveInfo> defaultBrowsers = packageManager.queryIntentActivities(browserIntent, 0);
        final HashSet<String> browserPackageNames = PaymentDetailsFragment.collectPackageNames(defaultBrowsers);

        // The second query uses the real payment URL to find every app that claims it.
        final Intent launchAppIntent = new Intent("android.intent.action.VIEW", Uri.parse(paymentUrl))
            .addCategory("android.intent.category.BROWSABLE");
        final List<ResolveInfo> packageActivities = packageManager.queryIntentActivities(launchAppIntent, 0);
        final HashSet<String> launchAppPackageNames = PaymentDetailsFragment.collectPackageNames(packageActivities);

        // Apps claiming the URL minus the general browsers leaves dedicated apps; for example,
        // browsers {A,B} and handlers {A,C} leave {C}. One named package is also removed.
        launchAppPackageNames.removeAll(browserPackageNames);
        launchAppPackageNames.remove("com.example.shopapp");

        // When no dedicated app remains, nothing is started and false is returned.
        if (!launchAppPackageNames.isEmpty()) {
            final List<Intent> nativeIntents = new ArrayList<Intent>();

            for (final String packageName : launchAppPackageNames) {
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(paymentUrl))
                    .addCategory("android.intent.category.BROWSABLE")
                    .setPackage(packageName);
                nativeIntents.add(intent);
            }

            // The first intent becomes the chooser's target and the rest become initial intents.
            // HashSet order is unspecified, so which app comes first is arbitrary; with a single
            // app the extra is an empty array.
            final Intent starterIntent = nativeIntents.remove(0);

            final Intent intent = Intent.createChooser(starterIntent, ResourceUtils.getString(R.string.open_with));
            intent.putExtra(
                "android.intent.extra.INITIAL_INTENTS",
                nativeIntents.toArray(new Parcelable[0]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Fragment.startActivity needs the fragment to be attached to an activity at this
            // point.
            fragment.startActivity(intent);
            return true;
        }
        return false;
    }
}
