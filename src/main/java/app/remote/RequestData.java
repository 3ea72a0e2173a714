/*
 * Wraps one Bundle of request arguments as a Parcelable. writeToParcel writes only that bundle and
 * CREATOR reads it back in the same way, so the two must change together.
 */
package app.remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** The arguments of a module install request, sent with the call. */
public final class RequestData implements Parcelable {

    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel in) {
            // The class loader lets bundle values of app classes be unpacked on the receiving
            // side.
            return new RequestData(in.readBundle(RequestData.class.getClassLoader()));
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };

    public final Bundle arguments;

    public RequestData(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(arguments);
    }
}
