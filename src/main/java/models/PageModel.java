/*
 * A page's id, title and content, with no setters or filling constructor, so Gson fills the
 * fields; JsonParcel sends the page between screens as that JSON.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class PageModel implements Parcelable {
    private long id;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Rebuilds the page from the JSON string that writeToParcel wrote, so both sides must keep
     * using JsonParcel.
     */
    public static final Parcelable.Creator<PageModel> CREATOR = JsonParcel.creator(PageModel.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
