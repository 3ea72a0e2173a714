package nl.galnolix.galnolix.app.model;

public class DateHeader {
    private String headerDate;

    public String getHeaderDate() {
        return headerDate;
    }


    public DateHeader(String headerDate) {
        this.headerDate = headerDate;
    }
}
