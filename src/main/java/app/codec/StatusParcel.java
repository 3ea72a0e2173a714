package app.codec;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.firebase_auth_api.z7_2;

/**
 * Parcelable of six ints, one boolean and a label, written under field numbers 2 to 9.
 */
public final class StatusParcel extends c4.a_2 {

    public static final Parcelable.Creator<StatusParcel> CREATOR = new app.codec.StatusParcelCreator(9);
    public final int code;
    public final int level;
    public final int count;
    public final int width;
    public final int height;
    public final int flags;
    public final boolean enabled;
    public final String label;

    public StatusParcel(int code, int level, int count, int width, int height, int flags, boolean enabled, String label) {
        this.code = code;
        this.level = level;
        this.count = count;
        this.width = width;
        this.height = height;
        this.flags = flags;
        this.enabled = enabled;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel out, int parcelFlags) {
        // The position from the opening call must reach the closing call after field 9.
        int headerPosition = z7_2.t(out, 20293);
        z7_2.k(out, 2, this.code);
        z7_2.k(out, 3, this.level);
        z7_2.k(out, 4, this.count);
        z7_2.k(out, 5, this.width);
        z7_2.k(out, 6, this.height);
        z7_2.k(out, 7, this.flags);
        z7_2.f(out, 8, this.enabled);
        z7_2.o(out, 9, this.label);
        z7_2.u(out, headerPosition);
    }
}
