package app.model.catalog;

public enum SortingType {

    NEWEST;
}
