/*
 * Parcelable pairing an int code with a boolean flag, written with SafeParcelWriter as field 1 and
 * field 2 between an object header and its finish call.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntBoolParcel extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

    public static final Parcelable.Creator<IntBoolParcel> CREATOR = new parcel.ParcelCreator(29);
    public final int code;
    public final boolean enabled;

    public IntBoolParcel(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // This position must reach finishObjectHeader after the last field, where the record's
        // length is filled in.
        int headerPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.code);
        SafeParcelWriter.writeBoolean(out, 2, this.enabled);
        SafeParcelWriter.finishObjectHeader(out, headerPosition);
    }
}
