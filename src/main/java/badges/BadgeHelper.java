/*
 * Keeps per-badge counters in the private "badges" preferences, under the badge key plus
 * ".version", ".left" and ".parent". addBadge writes these counters and shouldShow reads and
 * decrements them.
 */
package badges;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * "New" badges on settings entries. A badge is registered with how many times it shows and a
 * version; registering a higher version shows it again. A badge with a parent shows only while
 * its parent still has showings left.
 */
public final class BadgeHelper {
    private static final String PREFS = "badges";

    private BadgeHelper() {
    }

    public static void addBadge(Context context, String key, int times, int version, String text) {
        addBadge(context, key, times, version, text, "");
    }

    /** text is the badge's label; the dot badges here show none. */
    public static void addBadge(Context context, String key, int times, int version, String text, String parentKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The same or a lower version is ignored, so registering again on every launch does not
        // reset the count. For example, a stored version 2 followed by version 3 resets the
        // showings to times.
        if (prefs.contains(key + ".version") && prefs.getInt(key + ".version", 0) >= version) {
            return;
        }
        prefs.edit().putInt(key + ".version", version).putInt(key + ".left", times)
                .putString(key + ".parent", parentKey).apply();
    }

    /** Whether the badge shows now; each true answer uses up one showing. */
    public static boolean shouldShow(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int left = prefs.getInt(key + ".left", 0);
        String parent = prefs.getString(key + ".parent", "");
        // A parent with no showings left hides the child even when the child still has some.
        // Checking the parent does not use up the parent's showings.
        if (left <= 0 || (!parent.isEmpty() && prefs.getInt(parent + ".left", 0) <= 0)) {
            return false;
        }
        // apply updates the in-memory value at once, so a quick second call already sees the
        // decrement.
        prefs.edit().putInt(key + ".left", left - 1).apply();
        return true;
    }
}
