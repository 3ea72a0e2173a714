package app.model.catalog;

import content.PageContent;
import android.os.Parcel;
import android.os.Parcelable;
import models.PageModel;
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
