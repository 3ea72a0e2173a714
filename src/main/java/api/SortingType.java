/*
 * Four plain constants naming sort orders; they carry no fields or behavior.
 */
package api;

public enum SortingType {

    NEWEST,
    PRICE_ASC,
    PRICE_DESC,
    NAME;
}
