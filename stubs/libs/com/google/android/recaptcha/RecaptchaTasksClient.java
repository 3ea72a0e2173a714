// Stand-in for reCAPTCHA Enterprise's client (com.google.android.recaptcha:recaptcha), which no
// registry here serves: it hands out a token for an action.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {

    Task<String> executeTask(RecaptchaAction action);
}
