/*
 * One selectable value of a product option, linked to a variant. It holds whether the value is
 * selected, whether it can be chosen, and the stock text shown beside it.
 */
package nl.galnolix.galnolix.app.model;

import app.model.ProductVariant;

public class OptionItem {
    private String id;
    private String name;
    private boolean selected;
    private ProductVariant variant;
    /**
     * Active stays false and label stays null until setActive is called; the constructor sets
     * neither.
     */
    private boolean active;
    private String label;

    public String getId() {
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

    public ProductVariant getVariant() {
        return variant;
    }

    public String getLabel() {
        return label;
    }


    public OptionItem(String id, String name, boolean selected, ProductVariant variant) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.variant = variant;
    }

    public boolean isActive() {
        return active;
    }

    /** Sets whether the value can be chosen, with the stock text shown beside it (or none). */
    public void setActive(boolean active, String label) {
        // Both fields are set together, so the label always belongs to the latest active state.
        this.active = active;
        this.label = label;
    }
}
