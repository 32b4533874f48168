package split;

import android.content.Context;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

/**
 * Makes the language installer over Play's split install service.
 */
public final class InstallerFactory {
    /** When set, used instead of Play's manager, e.g. Play's FakeSplitInstallManager in tests. */
    public static SplitInstallManager manager;

    private InstallerFactory() {
    }

    public static LanguageInstaller create(Context context) {
        return new LanguageInstaller(manager != null ? manager : SplitInstallManagerFactory.create(context));
    }
}
