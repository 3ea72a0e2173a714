/*
 * One creator instance serves one kind. createFromParcel reads the object header to learn where
 * the object ends, then reads field headers up to that position, storing each known field in a
 * local, and finally passes the locals to the constructor.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.codec.IntBoolParcel;
import app.codec.ParcelableStringArray;
import app.codec.StringBundleParcel;

/**
 * Reads back the SafeParcelable classes of app/codec, by kind: 18 StringBundleParcel,
 * 26 ParcelableStringArray, 29 IntBoolParcel. Fields are read by their numbers as writeToParcel
 * writes them; unknown fields are skipped.
 */
public class ParcelCreator implements Parcelable.Creator {

    /**
     * Set at construction; any value other than 18, 26 or 29 makes both createFromParcel and
     * newArray throw IllegalStateException.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object, taken from its header; each loop below
        // reads until the data position reaches it.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        switch (kind) {
            case 18: {
                // A field missing from the parcel stays null here, or 0 or false in the other
                // kinds, and goes to the constructor that way.
                String providerId = null, userId = null, email = null, displayName = null;
                String photoUrl = null, idToken = null, refreshToken = null;
                while (parcel.dataPosition() < end) {
                    final int header = SafeParcelReader.readHeader(parcel);
                    // Fields may come in any order: the id in each header, not its place, picks
                    // the local, so a header with id 4 fills email.
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 2: providerId = SafeParcelReader.createString(parcel, header); break;
                        case 3: userId = SafeParcelReader.createString(parcel, header); break;
                        case 4: email = SafeParcelReader.createString(parcel, header); break;
                        case 5: displayName = SafeParcelReader.createString(parcel, header); break;
                        case 6: photoUrl = SafeParcelReader.createString(parcel, header); break;
                        case 7: idToken = SafeParcelReader.createString(parcel, header); break;
                        case 8: refreshToken = SafeParcelReader.createString(parcel, header); break;
                        // Skipping moves past the field's payload, so the next header is read from
                        // the right position.
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                // Checks that reading stopped exactly at end.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringBundleParcel(providerId, userId, email, displayName, photoUrl, idToken, refreshToken);
            }
            case 26: {
                int version = 0;
                String[] values = null;
                while (parcel.dataPosition() < end) {
                    final int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: version = SafeParcelReader.readInt(parcel, header); break;
                        case 2: values = SafeParcelReader.createStringArray(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ParcelableStringArray(version, values);
            }
            case 29: {
                int code = 0;
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    final int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: code = SafeParcelReader.readInt(parcel, header); break;
                        case 2: enabled = SafeParcelReader.readBoolean(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntBoolParcel(code, enabled);
            }
            default:
                throw new IllegalStateException("No parcel of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Each kind gets an array of its concrete class, so the array's runtime type matches the
        // objects createFromParcel builds.
        switch (kind) {
            case 18: return new StringBundleParcel[size];
            case 26: return new ParcelableStringArray[size];
            case 29: return new IntBoolParcel[size];
            default: throw new IllegalStateException("No parcel of kind " + kind);
        }
    }
}
