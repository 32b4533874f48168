/*
 * Wraps the locale-list constructor in a helper class marked for API 24, so callers need no direct
 * reference to it.
 */
package app.tracking;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Turns an array of locales into the platform's locale list.
 */
@TargetApi(Build.VERSION_CODES.N)
final class LocaleArrayHelper {
    private LocaleArrayHelper() {
    }

    static LocaleList toLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
