/*
 * A category's id and name: Gson builds it through the no-arg constructor, and CategoryFilter sets
 * both through the other.
 */
package nl.galnolix.galnolix.app.model;

public class Category {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public Category() {
    }

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
