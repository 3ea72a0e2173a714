/*
 * A sort choice in an id-and-name list: the SortingType it stands for and whether it is selected.
 */
package nl.galnolix.galnolix.app.model;

import api.SortingType;

public class SortEntry extends FilterEntry {
    private SortingType sortingType;
    private boolean selected;

    public SortingType getSortingType() {
        return sortingType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
