/*
 * Builds the order confirmation screen, with its content taken from store settings and startup
 * configuration. newInstance packs an order id and a payment-processing flag into the arguments.
 * onCreate reads them back, preferring saved state, and onSaveInstanceState writes them under
 * other keys. onCreateView binds the views, then chooses what shows: the order-details button by
 * login and page type, a processing message or content for the page type, and the step navigation
 * by checkout mode. Each clickable view gets a ConfirmationClickListener with its own code, 0 to
 * 5.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.CheckoutMode;
import cache.CacheStrategy;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.UiUtils;
import callbacks.ConfirmationHost;
import common.ActivityChrome;
import com.bumptech.glide.request.RequestOptions;
import compat.ResourceDrawables;
import compat.ColorResolver;
import config.AppConfig;
import fonts.FontWeight;
import fonts.Fonts;
import targets.ScaleTypeImageTarget;
import app.analytics.Preferences;
import app.codec.IconResources;
import app.codec.StoreSettings;
import resources.ResourceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ConfirmationPage;
import nl.galnolix.galnolix.app.model.gson.startup.ConfirmationPageType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

public class PaymentConfirmationFragment extends Fragment {
    /**
     * Set to 0 in the static block at the end of the class.
     */
    public static final int DEFAULT_FLAG;

    public TextView actionTitle;

    public TextView toolbarTitle;

    public LinearLayout navigationContainer;

    public TextView paymentNavigation;

    public TextView orderNavigation;

    public TextView confirmationNavigation;

    public ImageView confirmationImage;

    public LinearLayout confirmationTitleContainer;

    public TextView confirmationTitle;

    public TextView confirmationSubtitle;

    public Button orderDetailsButton;

    public TextView processingOrderTitle;

    public Button continueShoppingButton;

    public ConstraintLayout rootLayout;

    public ImageButton backButton;
    /**
     * Comes from the arguments or saved state in onCreate. Under CONFIRMATIONPAGE_2, only a
     * non-blank id makes the order-details button visible.
     */
    public String orderId;
    /**
     * When true, the processing title replaces the image and title container. The order-details
     * button is then hidden unless the page type is CONFIRMATIONPAGE_3.
     */
    public boolean isPaymentProcessing;
    /**
     * Set in onAttach and cleared in onDetach. onCreateView casts it to MainActivity, so the view
     * must be built while attached, with a MainActivity as host.
     */
    public ConfirmationHost host;

    /**
     * Stores n under "order_id" and b under "is_payment_processing". onCreate reads these keys
     * only when there is no saved state.
     */
    public static PaymentConfirmationFragment newInstance(final String n, final boolean b) {
        final Bundle arguments = new Bundle();
        arguments.putString("order_id", n);
        arguments.putBoolean("is_payment_processing", b);
        final PaymentConfirmationFragment paymentConfirmationFragment = new PaymentConfirmationFragment();
        paymentConfirmationFragment.setArguments(arguments);
        return paymentConfirmationFragment;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ConfirmationHost fails here, before any view is
            // built. The error is recorded in Crashlytics, then thrown again with a message naming
            // the activity and the required interface.
            this.host = (ConfirmationHost)this.getActivity();
        }
        catch (ClassCastException ex) {
            FirebaseCrashlytics.getInstance().recordException((Throwable)ex);
            throw new ClassCastException(this.getActivity().toString() + " must implement " + ConfirmationHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Saved state comes first, so values saved under "orderId" and "isPaymentProcessing"
        // survive recreation. These keys differ from the argument keys.
        if (bundle != null) {
            this.orderId = bundle.getString("orderId");
            this.isPaymentProcessing = bundle.getBoolean("isPaymentProcessing");
        } else {
            if (this.getArguments() == null) {
                // A first creation without the arguments set by newInstance is rejected, since
                // orderId and the flag would have no source.
                throw new IllegalArgumentException("getArguments() == null");
            }
            this.orderId = this.getArguments().getString("order_id");
            this.isPaymentProcessing = this.getArguments().getBoolean("is_payment_processing");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        // These casts throw ClassCastException if the host is a ConfirmationHost other than
        // MainActivity.
        ActivityChrome.setBarsVisible((MainActivity) this.host, false, false, 1);
        ((MainActivity) this.host).setNavigationSelection(-1L, null);
        ((MainActivity) this.host).updateTabSelection(null);
        final View inflate = layoutInflater.inflate(nl.galnolix.galnolix.R.layout.fragment_payment_confirmation, viewGroup, false);
        this.rootLayout = (ConstraintLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.parent_layout);
        this.backButton = (ImageButton) inflate.findViewById(nl.galnolix.galnolix.R.id.icon1);
        this.toolbarTitle = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.toolbar_title);
        this.actionTitle = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.action_title);
        this.navigationContainer = (LinearLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.navigation_container_parent);
        this.orderNavigation = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.order_navigation);
        this.paymentNavigation = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.payment_navigation);
        this.confirmationNavigation = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.confirmation_navigation);
        this.confirmationImage = (ImageView) inflate.findViewById(nl.galnolix.galnolix.R.id.confirmation_image);
        this.confirmationTitleContainer = (LinearLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.confirmation_title_container);
        this.confirmationTitle = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.confirmation_title);
        this.confirmationSubtitle = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.confirmation_subtitle);
        this.orderDetailsButton = (Button) inflate.findViewById(nl.galnolix.galnolix.R.id.order_details);
        this.processingOrderTitle = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.processing_order_title);
        this.continueShoppingButton = (Button) inflate.findViewById(nl.galnolix.galnolix.R.id.continue_shopping);
        final Context context = layoutInflater.getContext();
        // The background color comes from store settings. The close icon comes from IconResources.
        this.rootLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        this.backButton.setImageResource(IconResources.getCloseIcon());
        // The button is hidden when logged out, when the type is CONFIRMATIONPAGE_1, or while
        // processing on any type but CONFIRMATIONPAGE_3. For example, logged in with
        // CONFIRMATIONPAGE_3 and processing skips the first test and the button shows. Logged in
        // with CONFIRMATIONPAGE_2, not processing and orderId "  " matches no branch, so the
        // button keeps its inflated visibility.
        if (!Preferences.isLoggedIn() || StoreSettings.getConfirmationPageType() == ConfirmationPageType.CONFIRMATIONPAGE_1 || (this.isPaymentProcessing && StoreSettings.getConfirmationPageType() != ConfirmationPageType.CONFIRMATIONPAGE_3)) {
            ((View)this.orderDetailsButton).setVisibility(View.GONE);
        } else if (StoreSettings.getConfirmationPageType() == ConfirmationPageType.CONFIRMATIONPAGE_3) {
            ((View)this.orderDetailsButton).setVisibility(View.VISIBLE);
        } else if (StoreSettings.getConfirmationPageType() == ConfirmationPageType.CONFIRMATIONPAGE_2 && this.orderId != null && !this.orderId.trim().isEmpty()) {
            ((View)this.orderDetailsButton).setVisibility(View.VISIBLE);
        }
        // In processing mode the page-type switch is skipped, so neither the image load nor the
        // button tint happens.
        if (this.isPaymentProcessing) {
            ((View)this.processingOrderTitle).setVisibility(View.VISIBLE);
            ((View)this.confirmationImage).setVisibility(View.GONE);
            ((View)this.confirmationTitleContainer).setVisibility(View.GONE);
        } else {
            ((View)this.processingOrderTitle).setVisibility(View.GONE);
            // Switching on a null enum value throws NullPointerException. A constant not listed
            // leaves the image and title container as inflated.
            switch (StoreSettings.getConfirmationPageType()) {
                case CONFIRMATIONPAGE_1:
                case CONFIRMATIONPAGE_3:
                    ((View)this.confirmationImage).setVisibility(View.GONE);
                    ((View)this.confirmationTitleContainer).setVisibility(View.VISIBLE);
                    // The title and subtitle text come from startup config. Without a confirmation
                    // page, they keep their layout text.
                    final ConfirmationPage confirmationPage = AppConfig.getStartup().getConfirmationPage();
                    if (confirmationPage != null) {
                        this.confirmationTitle.setText((CharSequence)confirmationPage.getText1());
                        this.confirmationSubtitle.setText((CharSequence)confirmationPage.getText2());
                        break;
                    }
                    break;
                case CONFIRMATIONPAGE_2:
                    ((View)this.confirmationImage).setVisibility(View.VISIBLE);
                    ((View)this.confirmationTitleContainer).setVisibility(View.GONE);
                    // Only this page type restyles the button: its background tint is
                    // UiUtils.lighten(0.9f, cart button color), and its text takes the main color.
                    final ColorStateList valueOf = ColorStateList.valueOf(UiUtils.lighten(0.9f, StoreSettings.getCartButtonColor(context)));
                    this.orderDetailsButton.setBackgroundTintList(valueOf);
                    this.orderDetailsButton.setTextColor(StoreSettings.getMainColor(context));
                    final ConfirmationPage confirmationPage2 = AppConfig.getStartup().getConfirmationPage();
                    if (confirmationPage2 != null) {
                        // Glide loads the configured image with no transformation or animation,
                        // hardware bitmaps disallowed, and CacheStrategy.ALL caching. The target
                        // then fits it centered.
                        final RequestBuilder builder = ((RequestBuilder)Glide.with(this.confirmationImage.getContext()).load(confirmationPage2.getImgUrl()).disallowHardwareConfig()).apply(((RequestOptions)((RequestOptions)new RequestOptions().dontTransform()).dontAnimate()).diskCacheStrategy(CacheStrategy.ALL));
                        builder.into(new ScaleTypeImageTarget(this.confirmationImage, ImageView.ScaleType.FIT_CENTER));
                        break;
                    }
                    break;
            }
        }
        // The step navigation is hidden for WEBVIEW checkout on any platform. On Shopify it is
        // also hidden for BROWSER, CUSTOM_TAB and INVOICE_CONFIRM. For example, Shopify with
        // CUSTOM_TAB hides it, while a non-Shopify store with CUSTOM_TAB shows it.
        if (StoreSettings.getCheckoutMode() == CheckoutMode.WEBVIEW || (StoreSettings.getShopType2() == PlatformType.SHOPIFY && (StoreSettings.getCheckoutMode() == CheckoutMode.BROWSER || StoreSettings.getCheckoutMode() == CheckoutMode.CUSTOM_TAB || StoreSettings.getCheckoutMode() == CheckoutMode.INVOICE_CONFIRM))) {
            ((View)this.navigationContainer).setVisibility(View.GONE);
        } else {
            ((View)this.navigationContainer).setVisibility(View.VISIBLE);
        }
        final Context context2 = layoutInflater.getContext();
        // All labels come from string resources through ResourceUtils, so the layout's own text is
        // replaced.
        this.toolbarTitle.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.confirmation_title));
        this.actionTitle.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.toolbar_close_button));
        this.confirmationNavigation.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.confirmation_title));
        this.paymentNavigation.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.payment_title));
        this.orderNavigation.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.order_title));
        this.continueShoppingButton.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.continue_shopping));
        // CONFIRMATIONPAGE_3 labels the button as going to order history. Every other type labels
        // it order details.
        this.orderDetailsButton.setText((CharSequence)ResourceUtils.getString((StoreSettings.getConfirmationPageType() == ConfirmationPageType.CONFIRMATIONPAGE_3) ? nl.galnolix.galnolix.R.string.go_to_orderhistory : nl.galnolix.galnolix.R.string.order_details));
        this.processingOrderTitle.setText((CharSequence)ResourceUtils.getString(nl.galnolix.galnolix.R.string.processing_your_order));
        // The toolbar title is bold, the tabs and confirmation title are semi-bold, and the
        // remaining text is regular.
        this.toolbarTitle.setTypeface(Fonts.getTypeface(FontWeight.BOLD));
        this.actionTitle.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));
        this.orderNavigation.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));
        this.paymentNavigation.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));
        this.confirmationNavigation.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));
        this.confirmationTitle.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));
        this.confirmationSubtitle.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        this.continueShoppingButton.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        this.orderDetailsButton.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        this.processingOrderTitle.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        ((View)this.orderNavigation).setBackground(ResourceDrawables.getDrawable(context2, nl.galnolix.galnolix.R.drawable.icon_navigation_start).mutate());
        ((View)this.paymentNavigation).setBackground(ResourceDrawables.getDrawable(context2, nl.galnolix.galnolix.R.drawable.icon_navigation_middle).mutate());
        ((View)this.confirmationNavigation).setBackground(ResourceDrawables.getDrawable(context2, nl.galnolix.galnolix.R.drawable.icon_navigation_end).mutate());
        // The backgrounds were mutated when set, so these tints change only these views'
        // drawables. Only the confirmation step gets the main color and the accent text color.
        this.orderNavigation.getBackground().mutate().setTint(ColorResolver.getColor(context2, nl.galnolix.galnolix.R.color.orderDetailsNavigationTab));
        this.paymentNavigation.getBackground().mutate().setTint(ColorResolver.getColor(context2, nl.galnolix.galnolix.R.color.orderDetailsNavigationTab));
        this.confirmationNavigation.getBackground().mutate().setTint(StoreSettings.getMainColor(context2));
        this.orderNavigation.setTextColor(ColorResolver.getColor(context2, nl.galnolix.galnolix.R.color.orderDetailsNavigationTabText));
        this.paymentNavigation.setTextColor(ColorResolver.getColor(context2, nl.galnolix.galnolix.R.color.orderDetailsNavigationTabText));
        this.confirmationNavigation.setTextColor(ColorResolver.getColor(context2, nl.galnolix.galnolix.R.color.orderDetailsNavigationTabTextAccent));
        // ConfirmationClickListener gets this fragment and a code: 0 back, 1 action title, 2
        // image, 3 title container, 4 order details, 5 continue shopping.
        this.backButton.setOnClickListener(new ConfirmationClickListener(this, 0));
        this.actionTitle.setOnClickListener(new ConfirmationClickListener(this, 1));
        this.confirmationImage.setOnClickListener(new ConfirmationClickListener(this, 2));
        this.confirmationTitleContainer.setOnClickListener(new ConfirmationClickListener(this, 3));
        this.orderDetailsButton.setOnClickListener(new ConfirmationClickListener(this, 4));
        this.continueShoppingButton.setOnClickListener(new ConfirmationClickListener(this, 5));
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // Marks the lifecycle callback as handled.
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the host means this fragment no longer holds the activity after detach. It must
        // not be used again until onAttach sets it.
        this.host = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // These keys match what onCreate reads from saved state, not the argument keys.
        bundle.putString("orderId", this.orderId);
        bundle.putBoolean("isPaymentProcessing", this.isPaymentProcessing);
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
