// Stand-in for reCAPTCHA Enterprise's action (com.google.android.recaptcha:recaptcha), which no
// registry here serves: the action a token is asked for. Nothing here makes one.
package com.google.android.recaptcha;

public final class RecaptchaAction {

    private RecaptchaAction() {
    }
}
