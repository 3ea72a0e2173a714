package nl.galnolix.galnolix.app.model.gson.startup;

/** The search block of a page: SEARCH_1 none, SEARCH_2 to SEARCH_8 the bars of layouts item_search_bar_2 to _8. */
public enum SearchType {
    SEARCH_1,
    SEARCH_2,
    SEARCH_3,
    SEARCH_4,
    SEARCH_5,
    SEARCH_6,
    SEARCH_7,
    SEARCH_8
}
