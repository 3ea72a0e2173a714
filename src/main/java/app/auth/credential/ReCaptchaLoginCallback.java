/*
 * Handles the reCAPTCHA token for an email-link sign-in or reauthentication. It logs whether a
 * token arrived, then builds one request from the stored request and the token and submits it
 * through the FirebaseAuth instance's api object, returning that Task. The reauth flag picks the
 * path: reauthentication attaches the user listener and a SuccessCallback, while plain sign-in
 * attaches only an ErrorCallback.
 */
package app.auth.credential;

import android.text.TextUtils;
import android.util.Log;

import app.codec.LineLogger;

import com.bumptech.glide.f_2;
import com.google.android.gms.internal.firebase_auth_api.b_2;
import com.google.android.gms.internal.firebase_auth_api.td_2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/** 收到 reCAPTCHA 令牌后，通过邮件链接登录或重新认证。 */
public final class ReCaptchaLoginCallback extends LineLogger {
    public final FirebaseAuth firebaseAuth;
    public final boolean reauth;
    public final AccountUser listener;
    public final ReCaptchaRequest request;

    public ReCaptchaLoginCallback(
            FirebaseAuth firebaseAuth,
            boolean reauth,
            AccountUser listener,
            ReCaptchaRequest request) {
        this.firebaseAuth = firebaseAuth;
        this.reauth = reauth;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final Task onToken(String recaptchaToken) {
        // A null or empty token is only logged; the request is still built and sent with it.
        if (TextUtils.isEmpty(recaptchaToken)) {
            Log.i("FirebaseAuth", "Email link login/reauth with empty reCAPTCHA token");
        } else {
            Log.i("FirebaseAuth", "Got reCAPTCHA token for login/reauth with email link");
        }
        FirebaseAuth auth = firebaseAuth;
        if (reauth) {
            b_2 api = auth.e;
            AccountUser listenerLocal = listener;
            f_2.h(listenerLocal);
            // One SuccessCallback instance is assigned to both fields e and f below.
            SuccessCallback resultCallback = new SuccessCallback(auth, 0);
            api.getClass();
            td_2 tdVar = new td_2(request, recaptchaToken, 0);
            tdVar.c(auth.a);
            tdVar.d = listenerLocal;
            tdVar.e = resultCallback;
            tdVar.f = resultCallback;
            return api.b(tdVar);
        }
        b_2 api = auth.e;
        ErrorCallback errorCallback = new ErrorCallback(auth);
        api.getClass();
        // The sign-in path uses flag 1 instead of 0, sets no listener and gives the request only
        // the error callback.
        td_2 tdVar = new td_2(request, recaptchaToken, 1);
        tdVar.c(auth.a);
        tdVar.e = errorCallback;
        return api.b(tdVar);
    }
}
