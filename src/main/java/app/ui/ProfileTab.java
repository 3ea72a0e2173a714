/*
 * Names three profile tabs: categories, brands and lookbooks.
 */
package app.ui;

public enum ProfileTab {
    CATEGORIES,
    BRANDS,
    LOOKBOOKS
}
