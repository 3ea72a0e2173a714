/*
 * Runs a form's submit action when the keyboard's Done key is pressed, with one listener class
 * serving several fragments. The mode picks the fragment type the stored fragment is cast to: 0
 * forgot password, 1 login, 2 order details, 3 register, and any other value the shop id picker. A
 * mode that does not match the fragment throws ClassCastException. The context given at
 * construction is passed into each submit call.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.DebugLog;
import app.util.UiUtils;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Fragment fragment;
    public final Context context;

    public EditorActionListener(Fragment fragment, Context context, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        Context context = this.context;

        boolean done = false;
        switch (this.mode) {
            case 0:
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) this.fragment;
                int DEFAULT_VALUE = ForgotPasswordFragment.DEFAULT_VALUE;
                forgotPasswordFragment.getClass();
                // Only IME_ACTION_DONE triggers a submit; other actions, such as Next, fall
                // through with nothing done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DebugLog.trace();
                    forgotPasswordFragment.submitEmail(context);
                }
                break;
            case 1:
                LoginFragment loginFragment = (LoginFragment) this.fragment;
                DEFAULT_VALUE = LoginFragment.DEFAULT_VALUE;
                loginFragment.getClass();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DebugLog.trace();
                    loginFragment.attemptLogin(context);
                }
                break;
            case 2:
                OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) this.fragment;
                DEFAULT_VALUE = OrderDetailsFragment.DEFAULT_VALUE;
                orderDetailsFragment.getClass();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DebugLog.trace();
                    // The discount code is read from the edit text at the moment Done is pressed,
                    // together with the order's id and identifier from purchaseOrderData.
                    orderDetailsFragment.applyDiscountCode(context, orderDetailsFragment.purchaseOrderData.getPurchaseOrderId(), orderDetailsFragment.purchaseOrderData.getPurchaseOrderIdentifier(), UiUtils.getText(orderDetailsFragment.discountCodeEditText));
                }
                break;
            case 3:
                RegisterFragment registerFragment = (RegisterFragment) this.fragment;
                DEFAULT_VALUE = RegisterFragment.defaultState;
                registerFragment.getClass();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DebugLog.trace();
                    registerFragment.attemptRegister(context);
                }
                break;
            default:
                ShopIdPickerDialogFragment shopIdFragment = (ShopIdPickerDialogFragment) this.fragment;
                DEFAULT_VALUE = ShopIdPickerDialogFragment.NO_VALUE;
                shopIdFragment.getClass();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DebugLog.trace();
                    // The entered shop id is trimmed, so surrounding spaces never reach
                    // saveShopId.
                    shopIdFragment.saveShopId(context, shopIdFragment.shopIdField.getText().toString().trim());
                }
                break;
        }
        // done is never set, so every mode returns false and the event is not reported as
        // consumed, which leaves the TextView's own handling of the action to run as well.
        return done;
    }
}
