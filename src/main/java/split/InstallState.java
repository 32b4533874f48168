/*
 * A read-only view of a Play split install session state, exposing its id, status and download
 * progress. The wrapped state and the constructor are visible only inside this package.
 */
package split;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * The state of a language install session as Play reports it.
 */
public final class InstallState {
    final SplitInstallSessionState state;

    InstallState(SplitInstallSessionState state) {
        this.state = state;
    }

    public int getSessionId() {
        return state.sessionId();
    }

    /** A SplitInstallSessionStatus value. */
    public int getStatus() {
        return state.status();
    }

    /**
     * Together with totalBytes this gives progress; for example, 5 of 20 MB is 25%.
     */
    public long bytesDownloaded() {
        return state.bytesDownloaded();
    }

    public long totalBytes() {
        return state.totalBytesToDownload();
    }
}
