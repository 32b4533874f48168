/*
 * Aligns the platform's default locale list with the JVM's default locale, so both agree on the
 * first locale.
 */
package app.tracking;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Readies the locale-list API before a configuration takes its locales.
 */
@TargetApi(Build.VERSION_CODES.N)
final class ConfigurationApi {
    private ConfigurationApi() {
    }

    /** Makes the default locale list start with the JVM default locale that was just set. */
    static void prepare() {
        // Only that one locale is kept; any other entries of the earlier default list are
        // replaced.
        LocaleList.setDefault(new LocaleList(Locale.getDefault()));
    }
}
