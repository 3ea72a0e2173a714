package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Small helpers for fragment transactions, inflating item views, checks and messages. */
public final class FragmentTransactionUtils {

    private FragmentTransactionUtils() {
    }

    /** Inflates layout with the parent's context, into root when attach is true. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Starts a transaction on fragmentManager; host is the manager the caller reads it from. */
    public static FragmentTransaction beginTransaction(FragmentManager fragmentManager, FragmentManager host) {
        return fragmentManager.beginTransaction();
    }

    /** Fails with NullPointerException when value is null. */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static String concat(Object prefix, Object value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix).toString();
    }

    public static String concat(String text, String more) {
        return text + more;
    }

    /** The name of a numbered constant in messages. */
    public static String nameOf(int ordinal) {
        return String.valueOf(ordinal);
    }

    // The same helpers under the other names the callers use.

    public static void checkValue(Object value) {
        check(value);
    }

    public static void consume(Object value) {
        check(value);
    }

    public static void inspect(Object value) {
        check(value);
    }

    public static void cast(Object value) {
        check(value);
    }

    public static String appendAndBuild(Object prefix, Object value, String suffix) {
        return concat(prefix, value, suffix);
    }

    public static String append(String text, String more) {
        return concat(text, more);
    }
}
