package badges;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The count badge on the app's launcher icon.
 */
public final class BadgeHelper {

    private BadgeHelper() {
    }

    /** Shows `count` on the launcher icon (0 removes the badge); throws when the launcher has no badges. */
    public static void applyCount(Context context, int count) throws ShortcutBadgeException {
        ShortcutBadger.applyCountOrThrow(context, count);
    }
}
