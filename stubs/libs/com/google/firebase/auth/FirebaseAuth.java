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
}
