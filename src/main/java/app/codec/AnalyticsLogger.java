package app.codec;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/** Hands the app's analytics events on, and gives views a log tag and their children. */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String name, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    /** The log tag of an object: its class's simple name. */
    public static String getTag(Object owner) {
        return owner.getClass().getSimpleName();
    }

    /** The direct children of group, in drawing order. */
    public static ArrayList<View> getChildViews(ViewGroup group) {
        ArrayList<View> children = new ArrayList<>(group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }
}
