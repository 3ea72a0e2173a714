/*
 * A configured sort order: its display name, its SortingType and a checked flag for the picker. It
 * parcels as Gson JSON, so the checked state set before parcelling reaches the fragment.
 */
package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import api.SortingType;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class SortOption implements Parcelable {
    private String name;
    private SortingType sortingType;
    private boolean checked;

    public String getName() {
        return name;
    }

    public SortingType getSortingType() {
        return sortingType;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * SortByActivity sets this on each option, true where the option's type equals the current
     * one.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static final Parcelable.Creator<SortOption> CREATOR = JsonParcel.creator(SortOption.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
