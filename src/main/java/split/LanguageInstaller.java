/*
 * Wraps a SplitInstallManager so callers deal in InstallRequest and InstallState instead of the
 * library types, and passes every call straight through. Each session update is rewrapped before
 * it reaches a StateListener. A state a listener receives can be handed back to
 * startConfirmationDialog, which unwraps it again for the manager.
 */
package split;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallManager;

import java.util.Set;

/**
 * Installs app languages through Play's split install manager.
 */
public final class LanguageInstaller {

    /** Told of each state change of the install sessions. */
    public interface StateListener {
        void onStateUpdate(InstallState state);
    }

    private final SplitInstallManager manager;

    LanguageInstaller(SplitInstallManager manager) {
        this.manager = manager;
    }

    public Set<String> getInstalledLanguages() {
        return manager.getInstalledLanguages();
    }

    public void registerListener(StateListener listener) {
        // Each call registers a fresh lambda with the manager, so registering one StateListener
        // twice makes it hear every update twice; a new InstallState is built for every update.
        manager.registerListener(state -> listener.onStateUpdate(new InstallState(state)));
    }

    /** Starts the install; the task answers the session id. */
    public Task<Integer> startInstall(InstallRequest request) {
        return manager.startInstall(request.request);
    }

    /**
     * Returns the manager's answer unchanged, and a SendIntentException from starting the dialog
     * reaches the caller.
     */
    public boolean startConfirmationDialog(InstallState state, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return manager.startConfirmationDialogForResult(state.state, activity, requestCode);
    }
}
