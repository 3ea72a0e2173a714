/*
 * Parcelable record of a UserInfo, an id, a name, and arrays of providers, sections, tags and
 * extras, all final and set once by the constructor. writeToParcel writes the seven fields under
 * field numbers 1 to 7, between an opening call that takes 20293 and a closing call given the
 * opening call's result. CREATOR, a ParcelCreator built with 2, is the type's Parcelable factory.
 */
package app.codec;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;

public final class FirebaseUserData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FirebaseUserData> CREATOR = new ParcelCreator(2);
    public final UserInfo info;
    public final String id;
    public final String name;
    public final ProviderInfo[] providers;
    public final UserSection[] sections;
    public final String[] tags;
    public final UserExtra[] extras;

    public FirebaseUserData(UserInfo info, String id, String name, ProviderInfo[] providers, UserSection[] sections, String[] tags, UserExtra[] extras) {
        this.info = info;
        this.id = id;
        this.name = name;
        this.providers = providers;
        this.sections = sections;
        this.tags = tags;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned value is handed to the closing call at the end, bracketing the field writes
        // that follow; field numbers and order set the written layout.
        int t = com.google.android.gms.internal.firebase_auth_api.z7_2.t(parcel, 20293);
        com.google.android.gms.internal.firebase_auth_api.z7_2.n(parcel, 1, this.info, i);
        com.google.android.gms.internal.firebase_auth_api.z7_2.o(parcel, 2, this.id);
        com.google.android.gms.internal.firebase_auth_api.z7_2.o(parcel, 3, this.name);
        com.google.android.gms.internal.firebase_auth_api.z7_2.r(parcel, 4, this.providers, i);
        com.google.android.gms.internal.firebase_auth_api.z7_2.r(parcel, 5, this.sections, i);
        com.google.android.gms.internal.firebase_auth_api.z7_2.p(parcel, 6, this.tags);
        com.google.android.gms.internal.firebase_auth_api.z7_2.r(parcel, 7, this.extras, i);
        com.google.android.gms.internal.firebase_auth_api.z7_2.u(parcel, t);
    }
}
