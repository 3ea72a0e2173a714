// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves. The app signs in through the shop's own API; here no Firebase user ever signs in and
// no tenant is set.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The tenant of the signed-in user: none. */
    public String getTenantId() {
        return null;
    }

    /**
     * The reCAPTCHA configuration of a tenant, which sign-ins ask for first: there is no Firebase
     * project here to answer, so the task fails.
     */
    public com.google.android.gms.tasks.Task<Object> getRecaptchaConfig(String tenantId) {
        return com.google.android.gms.tasks.Tasks.forException(
                new IllegalStateException("Firebase Authentication is not available"));
    }
}
