// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
// here serves. It keeps the events the app logs, in order, and writes each to the log; nothing is
// sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> eventNames = new ArrayList<>();

    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? null : new Bundle(params));
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    /** The names of the events logged so far, oldest first. */
    public synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(eventNames));
    }

    /** The parameters of the last event of that name, or null. */
    public synchronized Bundle getLastParams(String name) {
        int index = eventNames.lastIndexOf(name);
        return index < 0 ? null : eventParams.get(index);
    }
}
