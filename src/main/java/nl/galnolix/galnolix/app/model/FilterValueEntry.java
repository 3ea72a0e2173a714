/*
 * A filter entry's id and name, plus a flag for whether the user selected it.
 */
package nl.galnolix.galnolix.app.model;

public class FilterValueEntry extends FilterEntry {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
