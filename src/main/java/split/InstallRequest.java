/*
 * Wraps Play's split install request so that language requests are built through this package's
 * own builder. The wrapped request is visible only inside this package.
 */
package split;

import com.google.android.play.core.splitinstall.SplitInstallRequest;

import java.util.Locale;

/**
 * A request to install languages through Play's split install.
 */
public final class InstallRequest {
    final SplitInstallRequest request;

    private InstallRequest(SplitInstallRequest request) {
        this.request = request;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Each Builder owns one Play builder, so languages accumulate across addLanguage calls
         * until build.
         */
        private final SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();

        public Builder addLanguage(Locale locale) {
            builder.addLanguage(locale);
            return this;
        }

        public InstallRequest build() {
            return new InstallRequest(builder.build());
        }
    }
}
