/*
 * A PriceTier that also carries an id and a list of GiftProduct entries, parcelled whole through
 * JsonParcel like the other catalog types.
 */
package catalog;

import android.os.Parcel;
import android.os.Parcelable;
import app.pricing.PriceTier;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class GiftGroup extends PriceTier implements Parcelable {
    private long id;
    /**
     * Starts as an empty list, so a group made by the no-argument constructor never returns null
     * from getProducts.
     */
    private ArrayList<GiftProduct> products = new ArrayList<>();

    public long getId() {
        return id;
    }

    public ArrayList<GiftProduct> getProducts() {
        return products;
    }

    public static final Parcelable.Creator<GiftGroup> CREATOR = JsonParcel.creator(GiftGroup.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public GiftGroup() {
    }

    /** A copy with its own product list, so that products can be dropped from it. */
    public GiftGroup(GiftGroup other) {
        this.id = other.id;
        // fromAmount belongs to PriceTier, so it is copied through its accessors.
        setFromAmount(other.getFromAmount());
        // A null source list becomes an empty one; the new ArrayList copies only references, so
        // the GiftProduct objects are still shared with other.
        this.products = other.products == null ? new ArrayList<>() : new ArrayList<>(other.products);
    }
}
