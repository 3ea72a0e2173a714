/*
 * A Zone base class whose offset, name key, fixedness and transition lookups all forward to one
 * held Joda-Time DateTimeZone. Subclasses such as CachedZone and PrecalculatedZone only supply
 * those rules and an id.
 */
package tz;

import org.joda.time.DateTimeZone;

import zone.Zone;

/** A zone that answers with another zone's rules. */
abstract class DelegatingZone extends Zone {

    final DateTimeZone rules;

    DelegatingZone(String id, DateTimeZone rules) {
        super(id);
        this.rules = rules;
    }

    @Override
    public String getNameKey(long instant) {
        return rules.getNameKey(instant);
    }

    @Override
    public int getOffset(long instant) {
        return rules.getOffset(instant);
    }

    @Override
    public int getStandardOffset(long instant) {
        return rules.getStandardOffset(instant);
    }

    @Override
    public boolean isFixed() {
        return rules.isFixed();
    }

    @Override
    public long nextTransition(long instant) {
        return rules.nextTransition(instant);
    }

    @Override
    public long previousTransition(long instant) {
        return rules.previousTransition(instant);
    }

    @Override
    public boolean equals(Object other) {
        // A zone is equal only to one of the same concrete class with equal rules. A CachedZone
        // and a PrecalculatedZone over equal rules therefore stay distinct, and the id is never
        // compared.
        return other instanceof DelegatingZone && getClass() == other.getClass()
                && rules.equals(((DelegatingZone) other).rules);
    }

    @Override
    public int hashCode() {
        // Hashes the rules alone, which agrees with equals.
        return rules.hashCode();
    }
}
