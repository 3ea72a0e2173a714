package api;

public enum SortingType {

    NEWEST;
}
