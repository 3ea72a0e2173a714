package zone;

import tz.FixedZone;

/** UTC: no offset, no transitions. */
public final class UtcZone extends FixedZone {

    UtcZone() {
        super("UTC", 0, 0, "UTC");
    }
}
