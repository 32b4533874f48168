/*
 * Formats the device's Android release and API level into one slash-separated string.
 */
package settings;

import android.os.Build;

/**
 * Build facts for the feedback text.
 */
public final class VersionInfo {
    private VersionInfo() {
    }

    /** The Android release and API level the app runs on, such as "15/35". */
    public static String getBuildTag() {
        return Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }
}
