/*
 * Routes one request's answer back to the screen that sent it. onResponse drops cancelled calls,
 * works out whether a body came back, then switches on kind: it casts owner to that kind's screen
 * type, hides its progress, and either calls the screen's success step or shows the server's error
 * with extra as the Context. onFailure mirrors each kind with a generic close dialog via failed,
 * except the product lookups, which report their url as not found. owner, extra and kind are fixed
 * at construction, and the type of extra depends on kind.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.codec.AnalyticsLogger;
import app.codec.AppUtilsKt;
import app.model.Product;
import app.model.wishlist.ShareUrl;
import app.product.ProductFragment;
import app.product.ProductFragment2;
import app.product.ProductPageFragment;
import app.product.ProductPageFragment11;
import app.product.ProductPageFragment13;
import app.product.ProductPageFragment15;
import app.product.ProductPageFragment16;
import app.product.ProductPageFragment17;
import app.product.ProductPageFragment2;
import app.product.ProductPageFragment3;
import app.product.ProductPageFragment4;
import app.product.ProductPageFragment5;
import app.product.ProductPageFragment6;
import app.product.ProductPageFragment7;
import app.product.ProductPageFragment8;
import app.product.ProductPageFragment9;
import app.util.UiUtils;
import fragments.HomeFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.LoginResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.ResetPasswordResponse;
import orders.PurchaseOrder;
import resources.ResourceUtils;

/**
 * Hands the answer of a request back to the screen that sent it, told by kind; extra is the
 * screen's context, or for the product pages the url that was looked up. 0 a saved address
 * (AddressEditFragment), 1 a sent review, 2 an edited and 3 a removed address
 * (EditAddressFragment), 4 a changed password (PasswordFragment), 6 saved personal details
 * (CustomerFormFragment), 7 a password reset, 8 a login, 13 a wishlist share link (ItemsOwner),
 * 14 an express checkout order (ProductPageFragment4), and 15 to 29 a product looked up by url
 * on one of the product pages.
 */
public final class ResultCallback implements Callback {
    /**
     * The screen that sent the request; each kind casts it to one concrete type, as listed in the
     * class comment.
     */
    public final Object owner;
    /**
     * This is a Context for kinds 0 to 14 and the String url for the product lookups. failed casts
     * it to Context, so failed is called only from the kinds below 15.
     */
    public final Object extra;
    public final int kind;

    public ResultCallback(Object owner, Object extra, int kind) {
        this.owner = owner;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A cancelled call is dropped silently in both callbacks, so a screen that cancelled its
        // own request sees no dialog.
        if (call.isCanceled()) {
            return;
        }
        DebugLog.log();
        // Kinds 7, 8, 13, 14 and the product lookups need a body. The address, review, password
        // and personal details kinds check only the status, so an empty 2xx reply counts as saved
        // for them.
        boolean success = response.isSuccessful() && response.body() != null;
        switch (kind) {
            case 0: {
                AddressEditFragment form = (AddressEditFragment) owner;
                // On success the progress is left to onSaved; it is hidden here only when the save
                // was rejected.
                if (response.isSuccessful()) {
                    form.onSaved();
                } else {
                    form.hideProgress();
                    UiUtils.showResponseError(R.string.updating_personal_details_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 1: {
                AddReviewFragment form = (AddReviewFragment) owner;
                // The review form hides its progress before either outcome, unlike the address
                // form above.
                AddReviewFragment.hideProgress(form);
                if (response.isSuccessful()) {
                    ((MainActivity) form.listener).onBackPressed();
                } else {
                    UiUtils.showResponseError(R.string.review_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 2:
            case 3: {
                // An edited or removed address: back to where the editor was opened, or on to the
                // order details.
                EditAddressFragment form = (EditAddressFragment) owner;
                EditAddressFragment.hideActionProgress(form);
                if (response.isSuccessful()) {
                    MainActivity activity = (MainActivity) form.listener;
                    activity.onBackPressed();
                    // The back step always comes first. The order data load follows only for
                    // OPEN_ORDER_DETAILS; any other actionAfter gets just the back step.
                    if (form.actionAfter == AfterAddressAction.OPEN_ORDER_DETAILS) {
                        activity.loadOrderData();
                    }
                } else {
                    UiUtils.showResponseError(R.string.updating_personal_details_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 4: {
                PasswordFragment form = (PasswordFragment) owner;
                // This follows the address form's split: success calls onSaved, and the progress
                // is hidden here only when the change was rejected.
                if (response.isSuccessful()) {
                    form.onSaved();
                } else {
                    form.hideProgress();
                    UiUtils.showResponseError(R.string.updating_personal_details_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 6: {
                CustomerFormFragment form = (CustomerFormFragment) owner;
                if (response.isSuccessful()) {
                    form.onSaved();
                } else {
                    form.hideProgress();
                    UiUtils.showResponseError(R.string.updating_personal_details_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 7: {
                ForgotPasswordFragment form = (ForgotPasswordFragment) owner;
                ForgotPasswordFragment.hideProgress(form);
                ResetPasswordResponse reset = success ? (ResetPasswordResponse) response.body() : null;
                // The email field is cleared only when the reset succeeded, and the shop's message
                // takes precedence over the built-in text.
                if (reset != null && reset.isSuccess()) {
                    form.emailInput.getText().clear();
                    AppUtilsKt.createCloseDialog((Context) extra, reset.getMessage() != null
                            ? reset.getMessage() : ResourceUtils.getString(R.string.reset_password_sent)).show();
                } else if (reset != null && reset.getMessage() != null) {
                    // The shop's answer why no mail was sent (e.g. no account with this address).
                    UiUtils.showToast("%s", new Object[]{reset.getMessage()}, (Context) extra);
                } else {
                    // The generic error covers a failed status, an empty body, and a body that
                    // reports no success and carries no message.
                    UiUtils.showResponseError(R.string.reset_password_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 8: {
                LoginFragment form = (LoginFragment) owner;
                LoginFragment.hideProgress(form);
                LoginResponse login = success ? (LoginResponse) response.body() : null;
                // Both id and identifier are required, as for a registration.
                if (login != null && login.getCustomerId() != null && login.getCustomerIdentifier() != null) {
                    // Only a body carrying both ids goes on; a 2xx reply missing either one shows
                    // login_failed through showResponseError.
                    loggedIn(form, login);
                } else {
                    UiUtils.showResponseError(R.string.login_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 13: {
                ItemsOwner form = (ItemsOwner) owner;
                // The progress dialog is closed whether or not a link came back, and only while it
                // is still showing.
                if (form.dialog != null && form.dialog.isShowing()) {
                    form.dialog.dismiss();
                }
                // A missing body and a body with a null url both fall through to the error branch.
                ShareUrl shareUrl = success ? (ShareUrl) response.body() : null;
                if (shareUrl != null && shareUrl.getUrl() != null) {
                    // The link goes out as plain text through the system chooser, so the user
                    // picks the app to share with.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl.getUrl());
                    form.startActivity(Intent.createChooser(sendIntent, ResourceUtils.getString(R.string.share_with)));
                } else {
                    UiUtils.showResponseError(R.string.creating_share_link_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            case 14: {
                // As the cart's express checkout: the new order's checkout url starts the payment.
                ProductPageFragment4 page = (ProductPageFragment4) owner;
                // The express checkout progress is hidden before either outcome.
                page.hideExpressCheckoutProgress();
                if (success) {
                    PurchaseOrder order = (PurchaseOrder) response.body();
                    ((MainActivity) page.productPageHost).startPayment(order.getCheckoutUrl(), order.getTotalAmountInclVat());
                } else {
                    UiUtils.showResponseError(R.string.creating_order_failed, response, ",\n", (Context) extra);
                }
                return;
            }
            default: {
                // A found product opens; anything else names the url as not found.
                ProductPageFragment4 page = (ProductPageFragment4) owner;
                // Progress is hidden for either outcome, before the product opens or the not-found
                // message appears.
                hideProductProgress(page);
                MainActivity activity = (MainActivity) page.productPageHost;
                if (success) {
                    // The body is opened as a Product on the host activity; a 2xx reply without a
                    // body falls to the not-found branch.
                    activity.openProduct((Product) response.body());
                } else {
                    ResourceUtils.onProductNotFound(activity, (String) extra);
                }
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // The exception is logged for every kind before the screen is updated.
        UiUtils.logException(t, t);
        switch (kind) {
            // Each kind first undoes its own progress and then shows a fixed message, because a
            // failed call carries no server error to show.
            case 0:
                ((AddressEditFragment) owner).hideProgress();
                failed(R.string.updating_personal_details_failed);
                return;
            case 1:
                AddReviewFragment.hideProgress((AddReviewFragment) owner);
                failed(R.string.review_failed);
                return;
            case 2:
            case 3:
                EditAddressFragment.hideActionProgress((EditAddressFragment) owner);
                failed(R.string.updating_personal_details_failed);
                return;
            case 4:
                ((PasswordFragment) owner).hideProgress();
                failed(R.string.updating_personal_details_failed);
                return;
            case 6:
                ((CustomerFormFragment) owner).hideProgress();
                failed(R.string.updating_personal_details_failed);
                return;
            case 7:
                ForgotPasswordFragment.hideProgress((ForgotPasswordFragment) owner);
                failed(R.string.reset_password_failed);
                return;
            case 8:
                LoginFragment.hideProgress((LoginFragment) owner);
                failed(R.string.login_failed);
                return;
            case 13: {
                ItemsOwner form = (ItemsOwner) owner;
                if (form.dialog != null && form.dialog.isShowing()) {
                    form.dialog.dismiss();
                }
                failed(R.string.creating_share_link_failed);
                return;
            }
            case 14:
                ((ProductPageFragment4) owner).hideExpressCheckoutProgress();
                failed(R.string.creating_order_failed);
                return;
            // A failed product lookup is reported the same way as an unknown url, not as a network
            // error.
            default:
                hideProductProgress((ProductPageFragment4) owner);
                ResourceUtils.onProductNotFound((MainActivity) ((ProductPageFragment4) owner).productPageHost, (String) extra);
        }
    }

    /**
     * Builds a close dialog from the string resource, using the Context held in extra, and shows
     * it at once.
     */
    private void failed(int messageRes) {
        AppUtilsKt.createCloseDialog((Context) extra, ResourceUtils.getString(messageRes)).show();
    }

    /**
     * Stores the customer, clears the form and goes where the sign-in was opened for: the sign-in
     * screen closes first, and order details, the home page, the profile or the review form open.
     */
    private void loggedIn(LoginFragment form, LoginResponse login) {
        // The login event is logged with no extra parameters.
        AnalyticsLogger.logEvent((Context) extra, "login", null);
        Preferences.putString("customer_id", login.getCustomerId());
        Preferences.putString("customer_identifier", login.getCustomerIdentifier());
        Preferences.putString("customer_email", form.emailField.getText().toString().trim());
        // The customer id, identifier and trimmed email are committed before the fields are
        // cleared, because the email is read from the field itself.
        Preferences.apply();
        form.emailField.getText().clear();
        form.passwordField.getText().clear();

        // Without a parent callbacks object, the login is stored but the screen stays as it is.
        if (form.callbacks == null) {
            return;
        }
        // The parent is the TabbedSignInFragment, whose own callbacks object is the MainActivity.
        MainActivity activity = (MainActivity) ((TabbedSignInFragment) form.callbacks).callbacks;
        activity.clearStack(1);
        // With no actionAfter, only the stack clearing happens.
        if (form.actionAfter == null) {
            return;
        }
        switch (form.actionAfter) {
            case OPEN_ORDER_DETAILS:
                activity.loadOrderData();
                break;
            case OPEN_HOMEPAGE:
                // The home page replaces the current fragment, while the profile is added on top;
                // both receive the form's selectedNavDrawerId.
                activity.replaceFragment(HomeFragment.newInstance(form.selectedNavDrawerId));
                break;
            case OPEN_MY_PROFILE:
                activity.addFragment(ProfileFragment.newInstance(form.selectedNavDrawerId), null);
                break;
            case OPEN_ADD_REVIEW:
                // The review form opens for the product id the activity holds.
                activity.addFragment(AddReviewFragment.newInstance(activity.productId), null);
                break;
            default:
                // NONE and OPEN_RECENTLY_PURCHASED go back to the screen below the sign-in.
                break;
        }
    }

    /** Hides a product page's progress and the dimmed background behind it. */
    private void hideProductProgress(ProductPageFragment4 page) {
        View progress = page.loadingProgress;
        // Nothing is done when the page has no progress view or it is already hidden, so a
        // repeated call changes nothing.
        if (progress == null || progress.getVisibility() == View.GONE) {
            return;
        }
        View background;
        // Each product kind maps to one page class and its background field. For example, kind 17
        // casts to ProductPageFragment13 and takes progressDimmedBackground, while 29 and any
        // unlisted kind fall to ProductPageFragment6.
        switch (kind) {
            case 15: background = ((ProductPageFragment7) page).progressBarBackground; break;
            case 16: background = ((ProductPageFragment8) page).progressBarBackground; break;
            case 17: background = ((ProductPageFragment13) page).progressDimmedBackground; break;
            case 18: background = ((ProductPageFragment17) page).progressBarDimmedBackground; break;
            case 19: background = ((ProductPageFragment2) page).progressBarDimmedBackground; break;
            case 20: background = ((ProductFragment2) page).progressBarBackground; break;
            case 21: background = ((ProductPageFragment11) page).progressBarBackground; break;
            case 22: background = ((ProductPageFragment15) page).progressBarDimmedBackground; break;
            case 23: background = ((ProductPageFragment16) page).progressBarBackground; break;
            case 24: background = ((ProductPageFragment) page).progressBarBackground; break;
            case 25: background = ((ProductPageFragment5) page).progressBarBackground; break;
            case 26: background = ((ProductPageFragment9) page).progressBarBackground; break;
            case 27: background = ((ProductFragment) page).progressDimmedBackground; break;
            case 28: background = ((ProductPageFragment3) page).progressBarBackground; break;
            default: background = ((ProductPageFragment6) page).progressBarBackground; break;
        }
        // Both views are set to GONE, so they also stop taking layout space.
        background.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }
}
