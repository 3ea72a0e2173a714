/*
 * Parcelable holder of a version number and a string array, written in the SafeParcel format with
 * the version as field 1 and the values as field 2. CREATOR comes from a ParcelCreator built with
 * 26.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import parcel.ParcelCreator;
import safeparcel.AbstractSafeParcelable;

public final class ParcelableStringArray extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableStringArray> CREATOR = new ParcelCreator(26);
    public final int version;
    public final String[] values;

    public ParcelableStringArray(int version, String[] values) {
        this.version = version;
        this.values = values;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position from beginObjectHeader must be handed back to finishObjectHeader,
        // which records the object's length once the fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        // With false, a null values array is skipped rather than written as a null field.
        SafeParcelWriter.writeStringArray(parcel, 2, values, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
