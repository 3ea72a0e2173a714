/*
 * Declares the two constants OVERVIEW and SEARCH for callers to switch on.
 */
package app.ui;

public enum SearchMode {
    OVERVIEW,
    SEARCH,
}
