/*
 * Immutable holder for access and refresh tokens, user id, email, display name and two Info
 * values, written to an Android Parcel. writeToParcel passes the parcel to z7_2.t with 20293 and
 * keeps the returned start. It writes the five strings as field ids 1 to 5 and the Info values as
 * 6 and 7, then ends with z7_2.u on that start.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.z7_2;

public final class ParcelableCredential extends parcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableCredential> CREATOR = new ParcelCreator(1);
    public final String accessToken;
    public final String refreshToken;
    public final String userId;
    public final String email;
    public final String displayName;
    public final Info providerInfo;
    public final Info otherInfo;

    public ParcelableCredential(
            String accessToken,
            String refreshToken,
            String userId,
            String email,
            String displayName,
            Info providerInfo,
            Info otherInfo) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.userId = userId;
        this.email = email;
        this.displayName = displayName;
        this.providerInfo = providerInfo;
        this.otherInfo = otherInfo;
    }

    @Override
    public final void writeToParcel(Parcel out, int usageFlags) {
        int start = z7_2.t(out, 20293);
        z7_2.o(out, 1, this.accessToken);
        z7_2.o(out, 2, this.refreshToken);
        z7_2.o(out, 3, this.userId);
        z7_2.o(out, 4, this.email);
        z7_2.o(out, 5, this.displayName);
        // Field ids 6 and 7 carry the Info values and, unlike the string fields, also receive
        // usageFlags.
        z7_2.n(out, 6, this.providerInfo, usageFlags);
        z7_2.n(out, 7, this.otherInfo, usageFlags);
        // Uses the start value from the opening call and runs only after all seven fields are
        // written.
        z7_2.u(out, start);
    }
}
