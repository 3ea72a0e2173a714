/*
 * An id and a quantity with no setters or constructor, so their values come from Gson.
 */
package nl.galnolix.galnolix.app.model;

public class PlayCard {
    private long id;
    private int quantity;

    public long getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }
}
