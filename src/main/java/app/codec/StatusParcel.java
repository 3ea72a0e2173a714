/*
 * Parcelable of six ints, a boolean and a string, written with SafeParcelWriter under field ids 2
 * to 9 in declaration order; id 1 is not written.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StatusParcel extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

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
        int headerPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.code);
        SafeParcelWriter.writeInt(out, 3, this.level);
        SafeParcelWriter.writeInt(out, 4, this.count);
        SafeParcelWriter.writeInt(out, 5, this.width);
        SafeParcelWriter.writeInt(out, 6, this.height);
        SafeParcelWriter.writeInt(out, 7, this.flags);
        SafeParcelWriter.writeBoolean(out, 8, this.enabled);
        // With false as the last argument, a null label is left out of the parcel instead of being
        // written as a null marker.
        SafeParcelWriter.writeString(out, 9, this.label, false);
        SafeParcelWriter.finishObjectHeader(out, headerPosition);
    }
}
