package app.actions;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;

/**
 * Turns the reCAPTCHA configuration task into the token of an action. Without a reCAPTCHA client
 * (not served here) a token can't be made, so a loaded configuration still ends in an error.
 */
public final class ActionContinuation implements Continuation<Object, Task<Object>> {

    public final RecaptchaAction action;

    public ActionContinuation(RecaptchaAction action) {
        this.action = action;
    }

    @Override
    public Task<Object> then(Task<Object> config) {
        if (!config.isSuccessful()) {
            return config;
        }
        return Tasks.forException(new IllegalStateException("No reCAPTCHA client for action " + action));
    }
}
