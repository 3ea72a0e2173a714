package app.auth.credential;

import com.google.android.gms.common.api.Status;

/** Told of the outcome of a sign-in verification request. */
public interface VerificationCallback {
    void onCodeSent(String verificationId);

    void onFailure(Status failure);
}
