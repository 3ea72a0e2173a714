package app.codec;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.firebase_auth_api.z7_2;

/**
 * Parcelable of one int and one boolean.
 */
public final class IntBoolParcel extends c4.a_2 {

    public static final Parcelable.Creator<IntBoolParcel> CREATOR = new parcel.ParcelCreator(29);
    public final int code;
    public final boolean enabled;

    public IntBoolParcel(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // code is field 1 and enabled is field 2. The opening position must reach the closing
        // call.
        int headerPosition = z7_2.t(out, 20293);
        z7_2.k(out, 1, this.code);
        z7_2.f(out, 2, this.enabled);
        z7_2.u(out, headerPosition);
    }
}
