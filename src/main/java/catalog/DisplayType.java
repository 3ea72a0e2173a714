package catalog;

public enum DisplayType {

    PRODUCTS("products");

    private final String id;

    DisplayType(String id) {
        this.id = id;
    }

    /** The value of a category's displayType in the API's JSON. */
    public String getId() {
        return id;
    }
}
