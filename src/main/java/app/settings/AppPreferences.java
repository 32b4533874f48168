/*
 * Lazily created singleton that reads and writes app-wide settings in a PrefsStore named
 * "AppSettings". Each getter passes its own default to the store: -1 for install time and theme,
 * "3.1" for the previous version, an empty string for language and false for the flags. Setters
 * write the same keys the getters read, and the theme variant goes under "AppThemeSpecial".
 */
package app.settings;

import app.util.PrefsStore;
import app.util2.AppUtils;

import android.os.Build;

public class AppPreferences {
    private static volatile AppPreferences sInstance;
    private static final Object LOCK = new Object();
    /**
     * Built along with the singleton, so AppUtils.getAppContext() must already return a context
     * the first time getInstance() runs.
     */
    private final PrefsStore settings = new PrefsStore(AppUtils.getAppContext(), "AppSettings");

    private AppPreferences() {

    }


    /**
     * Double-checked locking: the volatile sInstance and the LOCK block let concurrent first
     * callers create at most one instance, and later calls skip the lock.
     */
    public static AppPreferences getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppPreferences();
                }
            }
        }
        return sInstance;
    }


    public long getAppInstallTime() {
        return settings.getLong("AppInstallTime", -1L);
    }


    public int getAppTheme() {
        return settings.getInt("AppTheme", -1);
    }


    public String getAppLanguage() {
        return settings.getString("AppLanguage", "");
    }


    public String getPreviousAppVersion() {
        return settings.getString("PreviousAppVersion", "3.1");
    }


    public int getAppThemeSpecial() {
        // Below API 29 this always returns -1, even if a value was stored with
        // setThemeVariant().
        return Build.VERSION.SDK_INT >= 29 ? settings.getInt("AppThemeSpecial", -1) : -1;
    }


    public boolean isUiFirstLaunch() {
        return settings.getBoolean("UiFirstLaunch", false);
    }


    public boolean isLanguageHelpUpgraded() {
        return settings.getBoolean("IsLanguageHelpUpgraded", false);
    }

    public boolean isShowReleaseNoteOnLaunchEnabled() {
        return settings.getBoolean("ShowReleaseNoteOnLaunchEnabled", false);
    }

    public void setAppInstallTime(long value) {
        settings.putLong("AppInstallTime", value);
    }


    public void setAppTheme(int value) {
        settings.putInt("AppTheme", value);
    }

    public void setAppLanguage(String value) {
        settings.putString("AppLanguage", value);
    }

    public void setLanguageHelpUpgraded(boolean value) {
        settings.putBoolean("IsLanguageHelpUpgraded", value);
    }


    public void setPreviousAppVersion(String value) {
        settings.putString("PreviousAppVersion", value);
    }

    public void setShowReleaseNoteOnLaunchEnabled(boolean value) {
        settings.putBoolean("ShowReleaseNoteOnLaunchEnabled", value);
    }


    /**
     * Pairs with getAppThemeSpecial(), which reads this key only on API 29 and above.
     */
    public void setThemeVariant(int value) {
        settings.putInt("AppThemeSpecial", value);
    }

    public void setUiFirstLaunch(boolean value) {
        settings.putBoolean("UiFirstLaunch", value);
    }
}
