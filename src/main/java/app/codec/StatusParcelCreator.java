/*
 * Rebuilds a StatusParcel from a parcel in SafeParcelReader format. It reads tagged fields until
 * the object's end position, then passes them all to the constructor.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back a StatusParcel: ints as fields 2 to 7, the boolean as 8, the label as 9. */
public final class StatusParcelCreator implements Parcelable.Creator<StatusParcel> {

    public final int kind;

    public StatusParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public StatusParcel createFromParcel(Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field absent from the parcel keeps these defaults: zeros, false and a null label.
        int code = 0, level = 0, count = 0, width = 0, height = 0, flags = 0;
        boolean enabled = false;
        String label = null;
        // Fields may arrive in any order. Each header carries the field id and size, so ids not
        // listed here are skipped by that size instead of breaking the read.
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: code = SafeParcelReader.readInt(parcel, header); break;
                case 3: level = SafeParcelReader.readInt(parcel, header); break;
                case 4: count = SafeParcelReader.readInt(parcel, header); break;
                case 5: width = SafeParcelReader.readInt(parcel, header); break;
                case 6: height = SafeParcelReader.readInt(parcel, header); break;
                case 7: flags = SafeParcelReader.readInt(parcel, header); break;
                case 8: enabled = SafeParcelReader.readBoolean(parcel, header); break;
                case 9: label = SafeParcelReader.createString(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws SafeParcelReader's parse exception unless reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusParcel(code, level, count, width, height, flags, enabled, label);
    }

    @Override
    public StatusParcel[] newArray(int size) {
        return new StatusParcel[size];
    }
}
