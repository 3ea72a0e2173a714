// Stand-in for the report files of Firebase Crashlytics (com.google.firebase:firebase-crashlytics),
// which no registry here serves: the orderings of the report files, whose names start with their
// time stamps.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {

    private CrashlyticsReportPersistence() {
    }

    /** Newest report file first. */
    public static int compareNewestFirst(File first, File second) {
        return second.getName().compareTo(first.getName());
    }

    /** Oldest report file first. */
    public static int compareOldestFirst(File first, File second) {
        return first.getName().compareTo(second.getName());
    }
}
