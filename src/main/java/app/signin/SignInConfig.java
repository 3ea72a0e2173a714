package app.signin;

/** The sign-in options of a client; DEFAULT asks for nothing beyond the basic profile. */
public final class SignInConfig {

    public static final SignInConfig DEFAULT = new SignInConfig(false, false);

    public final boolean offlineAccess;
    public final boolean idTokenRequested;

    public SignInConfig(boolean offlineAccess, boolean idTokenRequested) {
        this.offlineAccess = offlineAccess;
        this.idTokenRequested = idTokenRequested;
    }
}
