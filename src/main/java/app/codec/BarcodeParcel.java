/*
 * Carries one barcode result as fifteen final fields: an int format, raw and display strings, raw
 * bytes, corner points, an int value type and nine typed payload objects. The constructor only
 * stores its arguments. writeToParcel serializes the fields in declaration order under field
 * numbers 1 to 15 through static helpers, opening and closing the record around those writes.
 * CREATOR is the Parcelable.Creator for this type.
 */
package app.codec;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.firebase_auth_api.z7_2;

public final class BarcodeParcel extends c4.a_2 {

    public static final Parcelable.Creator<BarcodeParcel> CREATOR = new parcel.ParcelCreator(28);
    public final int format;
    public final String rawValue;
    public final String displayValue;
    public final byte[] rawBytes;
    public final Point[] cornerPoints;
    public final int valueType;
    public final ContactInfo contactInfo;
    public final EmailInfo emailInfo;
    public final PhoneInfo phoneInfo;
    public final SmsInfo smsInfo;
    public final WifiInfo wifiInfo;
    public final GeoPoint geoPoint;
    public final ParcelableCredential calendarEvent;
    public final FirebaseUserData urlBookmark;
    public final DriverLicense driverLicense;

    /**
     * No checks or copies are made: the rawBytes and cornerPoints arrays are kept by reference, so
     * later changes the caller makes to them show up in what writeToParcel sends.
     */
    public BarcodeParcel(int format, String rawValue, String displayValue, byte[] rawBytes, Point[] cornerPoints, int valueType, ContactInfo contactInfo, EmailInfo emailInfo, PhoneInfo phoneInfo, SmsInfo smsInfo, WifiInfo wifiInfo, GeoPoint geoPoint, ParcelableCredential calendarEvent, FirebaseUserData urlBookmark, DriverLicense driverLicense) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.rawBytes = rawBytes;
        this.cornerPoints = cornerPoints;
        this.valueType = valueType;
        this.contactInfo = contactInfo;
        this.emailInfo = emailInfo;
        this.phoneInfo = phoneInfo;
        this.smsInfo = smsInfo;
        this.wifiInfo = wifiInfo;
        this.geoPoint = geoPoint;
        this.calendarEvent = calendarEvent;
        this.urlBookmark = urlBookmark;
        this.driverLicense = driverLicense;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The int returned here is handed back at the final call, so every field write must stay
        // between these two calls.
        int headerPosition = z7_2.t(out, 20293);
        z7_2.k(out, 1, this.format);
        z7_2.o(out, 2, this.rawValue);
        z7_2.o(out, 3, this.displayValue);
        z7_2.h(out, 4, this.rawBytes);
        z7_2.r(out, 5, this.cornerPoints, flags);
        z7_2.k(out, 6, this.valueType);
        z7_2.n(out, 7, this.contactInfo, flags);
        z7_2.n(out, 8, this.emailInfo, flags);
        z7_2.n(out, 9, this.phoneInfo, flags);
        z7_2.n(out, 10, this.smsInfo, flags);
        z7_2.n(out, 11, this.wifiInfo, flags);
        z7_2.n(out, 12, this.geoPoint, flags);
        z7_2.n(out, 13, this.calendarEvent, flags);
        z7_2.n(out, 14, this.urlBookmark, flags);
        z7_2.n(out, 15, this.driverLicense, flags);
        z7_2.u(out, headerPosition);
    }
}
