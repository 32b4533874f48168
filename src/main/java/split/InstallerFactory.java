/*
 * Builds a LanguageInstaller around the split install manager that the Play library creates for
 * the given context; the class has no instances.
 */
package split;

import android.content.Context;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

/**
 * Makes the language installer over Play's split install service.
 */
public final class InstallerFactory {
    private InstallerFactory() {
    }

    public static LanguageInstaller create(Context context) {
        return new LanguageInstaller(SplitInstallManagerFactory.create(context));
    }
}
