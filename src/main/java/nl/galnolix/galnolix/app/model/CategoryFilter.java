/*
 * A category as a node of a filter tree, holding its source kind, depth, selection flag and child
 * filters. It parcels as Gson JSON, so passing one filter to another screen carries its whole
 * subtree with it.
 */
package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class CategoryFilter extends Category implements Parcelable {
    private FilterSource kind;
    private int depth;
    private boolean selected;
    /**
     * Starts empty; the five-argument constructor replaces it with the caller's list, which may be
     * null.
     */
    private ArrayList<CategoryFilter> subFilters = new ArrayList<>();

    public FilterSource getKind() {
        return kind;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is the only state that changes after construction; kind, depth and name are fixed.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<CategoryFilter> getSubFilters() {
        return subFilters;
    }

    public static final Parcelable.Creator<CategoryFilter> CREATOR = JsonParcel.creator(CategoryFilter.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    public CategoryFilter(FilterSource kind, long id, String name, int depth) {
        super(id, name);
        this.kind = kind;
        this.depth = depth;
    }

    /**
     * The given list is kept as it is, so later changes made by the caller show up in this filter.
     */
    public CategoryFilter(FilterSource kind, long id, String name, ArrayList<CategoryFilter> subFilters, int depth) {
        this(kind, id, name, depth);
        this.subFilters = subFilters;
    }
}
