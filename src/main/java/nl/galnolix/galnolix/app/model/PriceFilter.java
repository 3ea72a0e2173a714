/*
 * The price range of the listed products and the range the user picked, parcelled as Gson JSON so
 * it survives passing between screens.
 */
package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class PriceFilter implements Parcelable {
    private double minValue;
    private double maxValue;
    /**
     * Null means no range has been chosen yet; the two-argument constructor leaves it that way.
     */
    private Double[] currentValue;

    /**
     * No-arg constructor for Gson, which rebuilds the filter through JsonParcel's creator.
     */
    public PriceFilter() {
    }

    /** The price range of the listed products, none chosen yet. */
    public PriceFilter(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public Double[] getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Double[] currentValue) {
        this.currentValue = currentValue;
    }

    public static final Parcelable.Creator<PriceFilter> CREATOR = JsonParcel.creator(PriceFilter.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
