package tz;

import org.joda.time.tz.CachedDateTimeZone;

import zone.Zone;

/** A zone whose offsets are looked up once per period and then kept. */
public final class CachedZone extends DelegatingZone {

    /** The mask of the period cache index: the cache holds 512 periods. */
    public static final int cacheMask = 511;

    public CachedZone(Zone zone) {
        super(zone.getID(), CachedDateTimeZone.forZone(zone));
    }
}
