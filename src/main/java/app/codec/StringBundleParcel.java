/*
 * Parcelable of seven strings written with SafeParcelWriter under field ids 2 to 8; CREATOR is the
 * Parcelable.Creator for this type.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringBundleParcel extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

    public static final Parcelable.Creator<StringBundleParcel> CREATOR = new parcel.ParcelCreator(18);
    public final String userId;
    public final String displayName;
    public final String photoUrl;
    public final String providerId;
    public final String email;
    public final String idToken;
    public final String refreshToken;

    /**
     * Parameter order differs from field declaration order, with providerId first and email third,
     * which matches the write order. Swapped arguments are stored under the wrong fields without
     * any error.
     */
    public StringBundleParcel(String providerId, String userId, String email, String displayName,
                              String photoUrl, String idToken, String refreshToken) {
        this.providerId = providerId;
        this.userId = userId;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(out);
        // Each write passes false, so a null string is omitted from the parcel rather than written
        // as a null entry; ids 2 to 8 follow the constructor's parameter order.
        SafeParcelWriter.writeString(out, 2, providerId, false);
        SafeParcelWriter.writeString(out, 3, userId, false);
        SafeParcelWriter.writeString(out, 4, email, false);
        SafeParcelWriter.writeString(out, 5, displayName, false);
        SafeParcelWriter.writeString(out, 6, photoUrl, false);
        SafeParcelWriter.writeString(out, 7, idToken, false);
        SafeParcelWriter.writeString(out, 8, refreshToken, false);
        SafeParcelWriter.finishObjectHeader(out, headerPosition);
    }
}
