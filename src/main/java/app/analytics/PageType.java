package app.analytics;

/** The kind of page a screen shows, as handed to its header and to analytics. */
public enum PageType {
    OVERVIEW,
    PRODUCT,
    SEARCH
}
