package zone;

import org.joda.time.DateTimeZone;

/** A time zone read from the encoded zone data. */
public abstract class Zone extends DateTimeZone {

    /** The one UTC zone; a fixed zone equal to it is replaced by it. */
    public static final UtcZone UTC = new UtcZone();

    protected Zone(String id) {
        super(id);
    }
}
