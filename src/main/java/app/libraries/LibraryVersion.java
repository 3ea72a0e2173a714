/*
 * Immutable value pairing a library name with its version string: both are required at
 * construction, and equality, hashing and the text form all use exactly these two fields.
 */
package app.libraries;

import util.FragmentTransactionUtils;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;
    
    /**
     * Checks libraryName before version, so when both are null the exception names libraryName; a
     * failing call leaves no object behind.
     */
    public LibraryVersion(final String libraryName, final String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version != null) {
            this.version = version;
            return;
        }
        throw new NullPointerException("Null version");
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false rather than throwing.
        if (o instanceof LibraryVersion) {
            final LibraryVersion libraryVersion = (LibraryVersion)o;
            if (this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal values always share a hash code.
        return (this.libraryName.hashCode() ^ 0xF4243) * 1000003 ^ this.version.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return FragmentTransactionUtils.appendAndBuild(sb, this.version, "}");
    }
}
