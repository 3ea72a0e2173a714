/*
 * A list header holding a date string, set once at construction.
 */
package nl.galnolix.galnolix.app.model;

public class OrderDateHeader {
    private String headerDate;

    public String getHeaderDate() {
        return headerDate;
    }


    public OrderDateHeader(String headerDate) {
        this.headerDate = headerDate;
    }
}
