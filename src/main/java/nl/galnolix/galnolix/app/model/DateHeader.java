/*
 * An OrderDateHeader under another name; it adds only the constructor.
 */
package nl.galnolix.galnolix.app.model;

public class DateHeader extends OrderDateHeader {

    public DateHeader(String headerDate) {
        super(headerDate);
    }
}
