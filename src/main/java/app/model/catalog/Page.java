/*
 * Makes the inherited page content parcelable: writeToParcel hands the object to JsonParcel.write
 * and CREATOR, made by JsonParcel.creator for Page, reads it back.
 */
package app.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import content.PageContent;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class Page extends PageContent implements Parcelable {
    public static final Parcelable.Creator<Page> CREATOR = JsonParcel.creator(Page.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
