/*
 * A pair of product data strings, made Parcelable by passing writing to JsonParcel and reading
 * back to the JsonParcel-built CREATOR.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class ProductDataItem implements Parcelable {
    private String data1;
    private String data2;

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ProductDataItem> CREATOR = JsonParcel.creator(ProductDataItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
