/*
 * Holds one federated sign-in credential as a set of optional tokens plus an optional web
 * credential object, and writes it to a Parcel as seven numbered fields. An instance is built
 * either directly from all seven values or, through fromWebCredential, from a web credential
 * alone. copyCredential makes a new instance with the same field values.
 */
package app.auth.credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.navigation.ParcelableCreator;

import com.google.android.gms.internal.firebase_auth_api.ec_2;
import com.google.android.gms.internal.firebase_auth_api.g0_2;
import com.google.android.gms.internal.firebase_auth_api.z7_2;

/**
 * 联合登录认证凭据
 */
public final class IdpCredential extends ProviderCredential {
  public static final Parcelable.Creator<IdpCredential> CREATOR = new ParcelableCreator(17);
  public final String accessToken;
  public final String idToken;
  public final String pendingToken;
  public final String providerId;
  public final g0_2 webCredential;
  public final String secret;
  public final String tenantId;

  public IdpCredential(
      String providerId,
      String idToken,
      String accessToken,
      g0_2 webCredential,
      String secret,
      String pendingToken,
      String tenantId) {
    int ignored = ec_2.a;
    // A null provider id is stored as an empty string, so providerId is never null after
    // construction. Every other field keeps whatever was passed, null included.
    this.providerId = providerId == null ? "" : providerId;
    this.idToken = idToken;
    this.accessToken = accessToken;
    this.webCredential = webCredential;
    this.secret = secret;
    this.pendingToken = pendingToken;
    this.tenantId = tenantId;
  }

  /**
   * Rejects null with a NullPointerException. The result has only webCredential set, and its
   * providerId is the empty string because null is passed for it.
   */
  public static IdpCredential fromWebCredential(g0_2 webSignInCredential) {
    if (webSignInCredential == null) {
      throw new NullPointerException("Must specify a non-null webSignInCredential");
    }
    return new IdpCredential(null, null, null, webSignInCredential, null, null, null);
  }

  /**
   * Builds a new instance from the same seven references; this code does not duplicate the
   * referenced objects themselves.
   */
  public final AuthCredential copyCredential() {
    return new IdpCredential(
        providerId, idToken, accessToken, webCredential, secret, pendingToken, tenantId);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The position returned by this opening call is passed to the closing call at the end, so
    // every field write must stay between the two. Fields 1 to 7 follow the constructor's
    // parameter order.
    int start = z7_2.t(parcel, 20293);
    z7_2.o(parcel, 1, providerId);
    z7_2.o(parcel, 2, idToken);
    z7_2.o(parcel, 3, accessToken);
    z7_2.n(parcel, 4, webCredential, flags);
    z7_2.o(parcel, 5, secret);
    z7_2.o(parcel, 6, pendingToken);
    z7_2.o(parcel, 7, tenantId);
    z7_2.u(parcel, start);
  }
}
