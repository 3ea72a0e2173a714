package listadapter;

import android.os.Bundle;

/**
 * An extension of the drawer's list adapter whose state is saved with the drawer.
 */
public interface AdapterExtension {

    void restoreState(Bundle savedState);
}
