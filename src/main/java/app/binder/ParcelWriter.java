package app.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes the arguments of a remote call. */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /** The binder of the interface, or a null binder. */
    public static void putBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** 0 for null, else 1 and the value. */
    public static void putParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
