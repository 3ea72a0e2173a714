/*
 * A plain id and name, extended by the sort and filter value entries.
 */
package nl.galnolix.galnolix.app.model;

public class FilterEntry {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
