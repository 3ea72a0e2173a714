package extension;

import java.util.LinkedHashSet;
import java.util.Set;

import listadapter.DrawerListAdapter;

/**
 * The selection of the drawer's default item list: the positions of its selected rows.
 */
public final class SelectExtension {

    /** Visits one row of the list; returns true when the row is the one looked for. */
    public interface ItemVisitor {
        boolean visit(int position);
    }

    public final DrawerListAdapter owner;
    /** Whether several rows may be selected at a time; when false a new selection replaces the old. */
    public boolean selectionEnabled = true;
    public final Set<Integer> selectedPositions = new LinkedHashSet<>();

    public SelectExtension(DrawerListAdapter owner) {
        this.owner = owner;
    }

    public void selectPosition(int position) {
        if (!selectionEnabled) {
            for (Integer selected : new LinkedHashSet<>(selectedPositions)) {
                deselect(selected);
            }
        }
        if (selectedPositions.add(position)) {
            owner.notifyItemChanged(position);
        }
    }

    public void deselect(int position) {
        if (selectedPositions.remove(position)) {
            owner.notifyItemChanged(position);
        }
    }
}
