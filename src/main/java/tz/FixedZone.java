/*
 * A Zone that answers every instant with the same wall offset, standard offset and name key, all
 * given to the constructor rather than read from rule data.
 */
package tz;

import zone.Zone;

/** A zone whose offset never changes. */
public class FixedZone extends Zone {

    public final int wallOffset;
    public final int standardOffset;
    public final String nameKey;

    public FixedZone(String id, int wallOffset, int standardOffset, String nameKey) {
        super(id);
        this.wallOffset = wallOffset;
        this.standardOffset = standardOffset;
        this.nameKey = nameKey;
    }

    @Override
    public String getNameKey(long instant) {
        return nameKey;
    }

    @Override
    public int getOffset(long instant) {
        return wallOffset;
    }

    @Override
    public int getStandardOffset(long instant) {
        return standardOffset;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public long nextTransition(long instant) {
        // Having no transitions, both lookups return the instant itself, which Joda-Time reads as
        // "no transition".
        return instant;
    }

    @Override
    public long previousTransition(long instant) {
        return instant;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FixedZone)) {
            return false;
        }
        final FixedZone zone = (FixedZone) other;
        // nameKey is not compared, so two zones that differ only in name key are equal; hashCode
        // leaves it out too, which keeps the two consistent.
        return getID().equals(zone.getID()) && wallOffset == zone.wallOffset && standardOffset == zone.standardOffset;
    }

    @Override
    public int hashCode() {
        // Example: standard 3600000 and wall 7200000 add 133200000 + 223200000 = 356400000 to the
        // id's hash; a larger sum wraps around as int.
        return getID().hashCode() + 37 * standardOffset + 31 * wallOffset;
    }
}
