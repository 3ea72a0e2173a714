/*
 * Parcelable saved state that carries a Bundle alongside the parent view state. writeToParcel
 * writes the super state and then the bundle, the same order the constructor reads them back in.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;


import androidx.customview.view.AbsSavedState;

public final class NavigationSavedState extends AbsSavedState {
    public static final Parcelable.Creator<NavigationSavedState> CREATOR = new Parcelable.ClassLoaderCreator<NavigationSavedState>() {
        @Override
        public NavigationSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new NavigationSavedState(parcel, classLoader);
        }

        @Override
        public NavigationSavedState createFromParcel(Parcel parcel) {
            return new NavigationSavedState(parcel, null);
        }

        @Override
        public NavigationSavedState[] newArray(int size) {
            return new NavigationSavedState[size];
        }
    };
    public Bundle state;

    public NavigationSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The one-argument creator passes null here, so the bundle is then loaded with this
        // class's own loader.
        if (classLoader == null) {
            classLoader = NavigationSavedState.class.getClassLoader();
        }
        this.state = parcel.readBundle(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(getSuperState(), i);
        parcel.writeBundle(this.state);
    }
}
