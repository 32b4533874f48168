/*
 * Answers true only when the running device reports SDK level 29 (Q) or higher.
 */
package support;

import android.os.Build;

/**
 * Whether the extra dark theme variant can be offered: it needs the system night mode of Android 10.
 */
public final class ThemeSupport {
    private ThemeSupport() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
