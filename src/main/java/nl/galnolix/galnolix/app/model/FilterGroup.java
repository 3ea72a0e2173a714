/*
 * A filter on the filter screen, or one of its values, with a selection flag, child groups and
 * product filter values. It parcels as Gson JSON, so a group travels with all its children.
 */
package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.product.ProductFilterValue;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class FilterGroup implements NamedItem, Parcelable {
    private long id;
    private String name;
    private boolean selected;
    /**
     * Both lists start empty and have no setters; callers fill them through the live lists the
     * getters return.
     */
    private ArrayList<FilterGroup> subFilters = new ArrayList<>();
    private ArrayList<ProductFilterValue> productFilterValues = new ArrayList<>();

    /**
     * No-arg constructor for Gson, which rebuilds the group through JsonParcel's creator.
     */
    public FilterGroup() {
    }

    /** A filter of the filter screen (its values in subFilters) or one of its values. */
    public FilterGroup(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<FilterGroup> getSubFilters() {
        return subFilters;
    }

    public ArrayList<ProductFilterValue> getProductFilterValues() {
        return productFilterValues;
    }

    public static final Parcelable.Creator<FilterGroup> CREATOR = JsonParcel.creator(FilterGroup.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
