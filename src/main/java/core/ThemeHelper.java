/*
 * Reads the stored theme variant and, on devices where the variant is supported, lays the dark
 * style over an activity's theme.
 */
package core;

import android.app.Activity;

import com.obvania.flashlight.R;

import app.settings.AppPreferences;
import support.ThemeSupport;

/**
 * Applies the chosen theme variant to each screen before its views are made.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The extra dark variant (stored as 0) draws the screens on black. */
    public static void applyTheme(Activity activity) {
        if (shouldSaveTheme() && AppPreferences.getInstance().getAppThemeSpecial() == 0) {
            // Force is true, so the dark style's attributes overwrite any the theme already sets.
            activity.getTheme().applyStyle(R.style.dark_theme, true);
        }
    }

    /** The night mode that goes with the extra dark variant is stored where the variant exists. */
    public static boolean shouldSaveTheme() {
        return ThemeSupport.isSupported();
    }
}
