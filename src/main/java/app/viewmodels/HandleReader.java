package app.viewmodels;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/** Reads the view model store that keeps an owner's saved state handles. */
public final class HandleReader {

    private HandleReader() {
    }

    public static ViewModelStore read(ViewModelStoreOwner owner) {
        return owner.getViewModelStore();
    }
}
