/*
 * Turns a set of LibraryVersion entries into a space-separated name/version string once at
 * construction; describe() then appends whatever entries the owner bridge's set holds at call
 * time.
 */
package app.libraries;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersions {
    public final String libraries;
    public final ModuleBridge owner;
    
    public LibraryVersions(final Set set, final ModuleBridge owner) {
        super();
        this.libraries = formatLibraries(set);
        this.owner = owner;
    }
    
    /**
     * Order follows the set's iterator, and the separator is skipped after the last entry, so
     * {a/1, b/2} gives "a/1 b/2" and an empty set gives "". Elements that are not LibraryVersion
     * fail with ClassCastException.
     */
    public static String formatLibraries(final Set set) {
        final StringBuilder sb = new StringBuilder();
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            final LibraryVersion libraryVersion = (LibraryVersion)iterator.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (!iterator.hasNext()) {
                continue;
            }
            sb.append(' ');
        }
        return sb.toString();
    }
    
    public final String describe() {
        final ModuleBridge owner = this.owner;
        final Set snapshotSet;
        synchronized ((Set)owner.target) {
            snapshotSet = Collections.unmodifiableSet((Set<?>)owner.target);
        }
        // With no extra entries the fixed string is returned unchanged, so no trailing space
        // appears.
        if (snapshotSet.isEmpty()) {
            return this.libraries;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(this.libraries);
        sb.append(" ");
        sb.append(formatLibraries(owner.snapshotSet()));
        return sb.toString();
    }
}
